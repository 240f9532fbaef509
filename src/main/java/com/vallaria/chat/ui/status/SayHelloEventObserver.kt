/*
 * Forwards each SayHelloEvent arriving from the bus to the status view, passing only its data.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber
import com.vallaria.chat.event.SayHelloEvent

class SayHelloEventObserver(private val presenter: StatusPresenter,
                            basePresenter: BasePresenter<*>)
    : RxSubscriber<SayHelloEvent>(basePresenter) {
    
    override fun onNext(event: SayHelloEvent) {
        // Dropped when the presenter has no view.
        presenter.getView()?.onReceiveSayHelloEvent(event.data)
    }
}
