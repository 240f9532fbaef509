package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.DynamicZanEvent
import com.vallaria.chat.event.RxSubscriber

class ZanEventObserver(private val p: StatusPresenter,
                       view: BasePresenter<*>) : RxSubscriber<DynamicZanEvent>(view) {
    override fun onNext(t: DynamicZanEvent) {
        // Forwards the bus event's data to the view, if one is attached.
        p.getView()?.onReceiveZanEvent(t.data)
    }
}
