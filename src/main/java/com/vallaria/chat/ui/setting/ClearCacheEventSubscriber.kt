package com.vallaria.chat.ui.setting

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.ClearCacheEvent
import com.vallaria.chat.event.RxSubscriber

class ClearCacheEventSubscriber internal constructor(private val presenter: SettingPresenterImpl, basePresenter: BasePresenter<*>) : RxSubscriber<ClearCacheEvent>(basePresenter) {

    /**
     * Every ClearCacheEvent on the bus triggers this, whatever the event carries.
     */
    override fun onNext(event: ClearCacheEvent) {
        presenter.view?.onCacheCleared()
    }

}
