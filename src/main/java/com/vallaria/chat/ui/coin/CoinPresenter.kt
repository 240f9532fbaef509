/*
 * Presenter for the balance screen. Its only work, once started, is to listen on RxBus for
 * RefreshEvent and hand each event to CoinRefreshSubscriber.
 */
package com.vallaria.chat.ui.coin

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RefreshEvent
import com.vallaria.chat.event.RxBus

class CoinPresenter : BasePresenter<CoinContractFast.View>(), CoinContractFast.Presenter {

    override fun start() {
        subscribeUpdates()
    }

    private fun subscribeUpdates() {
        RxBus.getInstance().toObservable(RefreshEvent::class.java)
                .subscribe(CoinRefreshSubscriber(this, this))
    }

}
