/*
 * Fetches the stamp list from the API and listens on RxBus for stamp payment events, passing both
 * to the view through their own subscribers.
 */
package com.vallaria.chat.ui.stamp.recharge

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.event.StampPaySuccessEvent
import com.vallaria.chat.network.DataManager

class RechargeStampPresenter : BasePresenter<RechargeStampContract.View>(), RechargeStampContract.Presenter {
    /**
     * The bus subscription is opened only here, so payment events reach the view only after start
     * runs.
     */
    override fun start() {
        subscribeEvents()
    }

    private fun subscribeEvents() {
        RxBus.getInstance().toObservable(StampPaySuccessEvent::class.java)
                .subscribe(StampEventSubscriber(this, this))
    }

    override fun loadStamps() {
        DataManager.getApiService().stampList
                .subscribe(StampSubscriber(this, this))
    }

}
