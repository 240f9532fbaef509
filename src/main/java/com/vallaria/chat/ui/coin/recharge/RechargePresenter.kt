/*
 * Fetches recharge packages from the API and, once started, listens for RefreshEvent. List results
 * go to CoinListObserver and events go to RechargeRefreshSubscriber; both reach the view only
 * while one is attached.
 */
package com.vallaria.chat.ui.coin.recharge

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.event.RefreshEvent
import com.vallaria.chat.event.RxBus

class RechargePresenter : BasePresenter<RechargeCoinContract.View>(), RechargeCoinContract.Presenter {

    override fun requestCoinList() {
        DataManager.getApiService().getCoinList()
                .subscribe(CoinListObserver(this, this))
    }

    override fun start() {
        subscribeUpdates()
    }

    private fun subscribeUpdates() {
        RxBus.getInstance().toObservable(RefreshEvent::class.java)
                .subscribe(RechargeRefreshSubscriber(this, this))
    }

}
