/*
 * Pairs the stamp page's view and presenter: the presenter fetches stamps, and the view shows them
 * and reacts to completed purchases.
 */
package com.vallaria.chat.ui.stamp.recharge

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.StampBean

interface RechargeStampContract {
    interface Presenter : IBasePresenter {
        fun loadStamps()
    }

    interface View : IBaseView {
        fun showStampList(data: StampBean)
        fun onReceiveBuyStampEvent()
    }
}
