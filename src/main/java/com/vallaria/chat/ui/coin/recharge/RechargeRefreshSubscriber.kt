/*
 * Redraws the recharge screen's balance for every RefreshEvent. It ignores the event's content and
 * does nothing while the presenter has no view attached.
 */
package com.vallaria.chat.ui.coin.recharge

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RefreshEvent
import com.vallaria.chat.event.RxSubscriber

class RechargeRefreshSubscriber(private val presenter: RechargePresenter,
                                basePresenter: BasePresenter<*>) : RxSubscriber<RefreshEvent>(basePresenter) {

    override fun onNext(event: RefreshEvent) {
        presenter.view?.refreshMoney()
    }
}
