/*
 * Runs when the media connection is interrupted, and tells the user with a toast.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication

/**
 * The engine reconnects by itself; the user is only told.
 */
class ConnectionInterruptedRunnable constructor(
    private val listener: CallSignalListener
) : Runnable {
    override fun run() {
        // Stays silent once the call is being ended, so no toast follows a hang-up.
        if (!listener.call.isToastSuppressed) {
            listener.call.view?.showToast(
                MyApplication.context.getString(R.string.chat_single_call_connection_interrupted)
            )
        }
    }
}
