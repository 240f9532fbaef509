/*
 * Forwards each MobileInfoEvent from MainPresenter.start to showMobileInfo, the same view method
 * used when no phone is bound.
 */
package com.vallaria.chat.ui.main

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.MobileInfoEvent
import com.vallaria.chat.event.RxSubscriber

class MobileInfoSubscriber(private val presenter: MainPresenter, basePresenter: BasePresenter<*>) :
    RxSubscriber<MobileInfoEvent>(basePresenter) {
    override fun onNext(event: MobileInfoEvent) {
        presenter.view?.showMobileInfo(event.mobileInfo)

    }
}
