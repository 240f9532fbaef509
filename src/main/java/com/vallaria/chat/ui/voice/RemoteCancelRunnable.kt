/*
 * When the caller cancels an invitation for the current session's channel, reports the finished
 * call and passes a hang-up message to the presenter's error handling. A cancellation for any
 * other channel is ignored.
 */
package com.vallaria.chat.ui.voice

import android.text.TextUtils
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication

class RemoteCancelRunnable constructor(
    private val listener: RtmSignalListener,
    private val channel: String?
): Runnable {
    override fun run() {
        if (TextUtils.equals(channel, listener.call.callSession.channel)) {
            listener.call.reportCallFinished(
                2,
                4,
                System.currentTimeMillis(),
                0,
                listener.call.callStatus
            )
            listener.call.handleError(
                MyApplication.context
                .getString(R.string.chat_single_call_other_hang_up_over_call)
            )
        }
    }
}
