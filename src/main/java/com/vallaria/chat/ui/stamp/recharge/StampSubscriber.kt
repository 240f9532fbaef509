/*
 * Hands a successful stamp list response to the view's showStampList; if the presenter has no view
 * attached, the result is dropped.
 */
package com.vallaria.chat.ui.stamp.recharge

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.StampBean
import com.vallaria.chat.network.ApiObserver

class StampSubscriber(private val presenter: RechargeStampPresenter, basePresenter: BasePresenter<*>) : ApiObserver<StampBean>(basePresenter) {
    override fun doOnSuccess(data: StampBean, msg: String?) {
        presenter.view?.showStampList(data)
    }
}
