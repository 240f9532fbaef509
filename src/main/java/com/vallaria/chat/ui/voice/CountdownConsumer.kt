/*
 * Receives the answer countdown started by startCountdown.
 */
package com.vallaria.chat.ui.voice

import io.reactivex.functions.Consumer

/**
 * Turns the countdown's ticks (0, 1, 2...) into the seconds left to answer.
 */
class CountdownConsumer constructor(
    private val call: VoiceCallPresenter,
    private val seconds: Long
) : Consumer<Long> {
    override fun accept(tick: Long) {
        // With 30 seconds, tick 0 shows 30 and the last tick, 30, shows 0.
        call.view?.showWaitTime(seconds - tick)
    }
}
