/*
 * Links the stamp screen to the event bus. Calling start subscribes to RefreshEvent so that each
 * event redraws the shown count, and no refresh arrives before start runs.
 */
package com.vallaria.chat.ui.stamp

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RefreshEvent
import com.vallaria.chat.event.RxBus

/**
 * 印花 Presenter
 */
class StampPresenter : BasePresenter<StampContractStream.View>(), StampContractStream.Presenter {

    override fun start() {
        subscribeToStampCount()
    }

    /** 订阅 RefreshEvent，收到后刷新 View 的印花数量 */
    private fun subscribeToStampCount() {
        // Calling start again adds another subscription, so each event then refreshes the view
        // more than once.
        RxBus.getDefault().toObservable(RefreshEvent::class.java)
            .subscribe(StampCountSubscriber(this, this))
    }
}
