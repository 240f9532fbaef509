/*
 * Runs when the other side leaves the channel, and ends the call here with the other-hung-up
 * message.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication

/**
 * The other side left the channel, for whatever reason: the call ends here too.
 */
class UserOfflineRunnable constructor(
    private val listener: CallSignalListener,
    private val reason: Int
) : Runnable {
    override fun run() {
        listener.call.handleError(
            MyApplication.context.getString(R.string.chat_single_call_other_hang_up_over_call)
        )
    }
}
