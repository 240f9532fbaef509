/*
 * Pairs MainPresenter with its view: the presenter starts location upload and bound-phone loading,
 * and the view receives a phone number, mobile info or a count.
 */
package com.vallaria.chat.ui.main

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.MyMobileBean

interface MainContract {

    interface MainPresenterContract : IBasePresenter {
        /**
         * The coordinates are required, while province, city and district may be null.
         */
        fun updateLocation(
            latitude: String, longitude: String, province: String?,
            city: String?, district: String?
        )

        fun loadBoundPhone()
    }

    interface MainView : IBaseView {
        fun showMobileInfo(mobileInfo: MyMobileBean)

        fun showCount(count: Int)

        fun showBoundPhone(phone: String)
    }
}
