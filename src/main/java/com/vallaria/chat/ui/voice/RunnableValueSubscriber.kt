/*
 * Event-bus subscriber that runs a fixed action each time a value arrives, after casting the value
 * to a number.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber

class RunnableValueSubscriber constructor(
    private val call: VoiceCallPresenter,
    private val action: Runnable,
    basePresenter: BasePresenter<CallPresenter.CallView>
) : RxSubscriber<Any>(basePresenter) {
    override fun onNext(value: Any) {
        // A value that is not a Number throws a ClassCastException here, before the action runs.
        runOnValue((value as Number).toInt())
    }

    // The emitted value is ignored; every emission runs the action
    fun runOnValue(value: Int) {
        action.run()
    }
}
