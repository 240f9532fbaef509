/*
 * Advances the talk clock by one second on each interval tick, ignoring the tick's value.
 */
package com.vallaria.chat.ui.voice

import io.reactivex.functions.Consumer

class TalkTimeConsumer constructor(
    private val call: VoiceCallPresenter
) : Consumer<Long> {
    override fun accept(tick: Long) {
        call.onTalkSecond()
    }
}
