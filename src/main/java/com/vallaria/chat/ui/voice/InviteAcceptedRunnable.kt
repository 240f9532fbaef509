/*
 * Runs on the main thread after the peer accepts. If the engine is not active, it joins the
 * channel and shows the connecting state; otherwise it only turns the speaker on.
 */
package com.vallaria.chat.ui.voice

class InviteAcceptedRunnable constructor(
    private val listener: RtmSignalListener,
    private val channel: String
) : Runnable {
    override fun run() {
        if (!listener.call.engineActive) {
            listener.call.voiceEngine?.joinChannel(channel)
            listener.call.view?.showConnecting(channel)
        } else {
            listener.call.setSpeakerOn(true)
        }
    }
}
