package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber
import com.vallaria.chat.event.SayHelloEvent

class SayHelloEventObserver(private val p: StatusPresenter,
                            view: BasePresenter<*>)
    : RxSubscriber<SayHelloEvent>(view) {
    
    override fun onNext(t: SayHelloEvent) {
        // Forwards the bus event's data to the view, if one is attached.
        p.getView()?.onReceiveSayHelloEvent(t.data)
    }
}
