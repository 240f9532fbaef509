/*
 * Forwards each DynamicZanEvent from the bus to the status view, passing its data; dropped when no
 * view is present.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.DynamicZanEvent
import com.vallaria.chat.event.RxSubscriber

class ZanEventObserver(private val presenter: StatusPresenter,
                       basePresenter: BasePresenter<*>) : RxSubscriber<DynamicZanEvent>(basePresenter) {
    override fun onNext(event: DynamicZanEvent) {
        presenter.getView()?.onReceiveZanEvent(event.data)
    }
}
