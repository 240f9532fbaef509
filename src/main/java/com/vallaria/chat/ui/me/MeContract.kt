/*
 * Links MeActivityStream and MePresenter: the presenter loads user info, and the view shows it and
 * handles VIP purchases.
 */
package com.vallaria.chat.ui.me

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.ViewUserInfoBean

interface MeContract {

    interface MePresenterContract : IBasePresenter {
        fun loadUserInfo()

    }

    interface MeView : IBaseView {
        fun showUserInfo(userInfo: ViewUserInfoBean)

        fun onReceiveBuyVipEvent()
    }


}
