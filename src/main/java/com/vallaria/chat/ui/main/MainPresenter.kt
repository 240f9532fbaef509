/*
 * Runs the main screen's requests through DataManager and hands each response to its own
 * subscriber, which calls back into the view. updateLocation and loadBoundPhone each start one
 * request with POLICY_NONE. start subscribes to MobileInfoEvent on the RxBus, so mobile info can
 * also arrive as an event rather than a response.
 */
package com.vallaria.chat.ui.main

import com.vallaria.chat.analytics.Analytics
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.MobileInfoEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager

class MainPresenter : BasePresenter<MainContract.MainView>(), MainContract.MainPresenterContract {

    override fun updateLocation(
        latitude: String, longitude: String, province: String?,
        city: String?, district: String?
    ) {
        DataManager.instance.uploadLocation(latitude, longitude, province, city, district)
            .subscribe(LocationSubscriber(this, this, ApiObserver.POLICY_NONE))
    }

    override fun loadBoundPhone() {
        DataManager.instance.getMobileInfo().subscribe(BoundPhoneSubscriber(this, this, ApiObserver.POLICY_NONE))
    }

    override fun start() {
        RxBus.getInstance().toObservable(MobileInfoEvent::class.java)
            .subscribe(MobileInfoSubscriber(this, this))

        // Analytics is switched on only when the presenter starts.
        Analytics.instance.setEnabled(true)
    }
}
