package com.vallaria.chat.ui.setting

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.BusEvent
import com.vallaria.chat.event.RxSubscriber

class ClearCacheEventSubscriber internal constructor(private val presenter: SettingPresenterImpl, basePresenter: BasePresenter<*>) : RxSubscriber<BusEvent>(basePresenter) {

    /**
     * Every BusEvent on the bus triggers this, whatever the event carries.
     */
    override fun onNext(t: BusEvent) {
        presenter.view?.onCacheCleared()
    }

}
