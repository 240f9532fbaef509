/*
 * Observer that finishes the renew screen each time a purchase-success event comes through the
 * bus.
 */
package com.vallaria.chat.ui.vip

import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.helper.SimpleObserver

class RenewVipFinishSubscriber(private val activity: RenewVipActivity) : SimpleObserver<BuyVipSuccessEvent>() {

    override fun onNext(event: BuyVipSuccessEvent) {
        activity.finish()
    }
}
