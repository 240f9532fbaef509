/*
 * Runs once this side has joined the channel: it marks the engine active and lets the view enable
 * hanging up.
 */
package com.vallaria.chat.ui.voice

import io.reactivex.functions.Consumer

/**
 * This side is in the channel: the engine is busy and the call can be hung up.
 */
class ChannelJoinedConsumer constructor(
    private val listener: CallSignalListener
) : Consumer<String> {
    override fun accept(channel: String) {
        listener.call.engineActive = true
        listener.call.view?.setCallHangUpEnable(true)
    }
}
