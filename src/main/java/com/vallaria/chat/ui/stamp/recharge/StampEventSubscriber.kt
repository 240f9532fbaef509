/*
 * Forwards each StampPaySuccessEvent from the bus to the view's onReceiveBuyStampEvent, and does
 * nothing when the presenter has no view attached.
 */
package com.vallaria.chat.ui.stamp.recharge

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber
import com.vallaria.chat.event.StampPaySuccessEvent

class StampEventSubscriber(private val presenter: RechargeStampPresenter, basePresenter: BasePresenter<*>) : RxSubscriber<StampPaySuccessEvent>(basePresenter) {
    override fun onNext(event: StampPaySuccessEvent) {
        presenter.view?.onReceiveBuyStampEvent()
    }
}
