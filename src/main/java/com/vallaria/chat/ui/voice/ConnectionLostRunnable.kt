/*
 * Ends the call with the connection-lost message when the media connection is lost.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication

class ConnectionLostRunnable constructor(
    private val listener: CallSignalListener
) : Runnable {
    override fun run() {
        listener.call.handleError(MyApplication.context.getString(R.string.chat_single_call_connection_lost))
    }
}
