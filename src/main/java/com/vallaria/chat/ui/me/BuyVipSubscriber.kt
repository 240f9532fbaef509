/*
 * Answers each BuyVipSuccessEvent, delivered on the main thread by MePresenter.start, by calling
 * the view's onReceiveBuyVipEvent.
 */
package com.vallaria.chat.ui.me

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.RxSubscriber

class BuyVipSubscriber(private val presenter: MePresenter, basePresenter: BasePresenter<*>) :
    RxSubscriber<BuyVipSuccessEvent>(basePresenter) {
    override fun onNext(event: BuyVipSuccessEvent) {
        presenter.view?.onReceiveBuyVipEvent()
    }
}
