/*
 * Runs when the channel's user count changes.
 */
package com.vallaria.chat.ui.voice

/**
 * The call is connected once the other side is in the channel too.
 */
class OnlineUsersRunnable constructor(
    private val listener: CallSignalListener,
    private val users: Int
) : Runnable {
    override fun run() {
        // startTalk sets isRinging to false, so a later count can't start the clock again.
        if (users > 1 && listener.call.isRinging) {
            listener.call.startTalk()
        }
    }
}
