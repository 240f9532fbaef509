/*
 * Presenter for the VIP screen. On start, it subscribes to purchase-success events delivered on
 * the main thread and then requests the price configuration, and each result reaches the view
 * through its own subscriber class.
 */
package com.vallaria.chat.ui.vip

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.network.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

class VipPresenterImpl : BasePresenter<VipContract.VipView>(), VipContract.VipPresenter {

    private fun loadVipConfig() {
        DataManager.apiService
            .fetchVipPriceConfig(1)
            .subscribe(VipConfigSubscriber(this, this))
    }

    override fun start() {
        RxBus.instance.toObservable(BuyVipSuccessEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VipEventSubscriber(this, this))

        loadVipConfig()
    }
}
