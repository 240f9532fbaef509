/*
 * Turns each RefreshEvent into a balance redraw. The event's contents are unused, and nothing
 * happens when the presenter has no attached view.
 */
package com.vallaria.chat.ui.coin

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RefreshEvent
import com.vallaria.chat.event.RxSubscriber

class CoinRefreshSubscriber(private val presenter: CoinPresenter,
                            basePresenter: BasePresenter<*>) : RxSubscriber<RefreshEvent>(basePresenter) {
    override fun onNext(event: RefreshEvent) {
        presenter.view?.refreshMoney()
    }
}
