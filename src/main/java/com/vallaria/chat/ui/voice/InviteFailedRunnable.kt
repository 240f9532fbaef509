/*
 * Reports a finished call when an invitation fails, but only when the failed channel matches the
 * current session's channel. TextUtils.equals treats two nulls as equal.
 */
package com.vallaria.chat.ui.voice

import android.text.TextUtils

class InviteFailedRunnable constructor(
    private val listener: RtmSignalListener,
    private val channel: String?
) : Runnable {
    override fun run() {
        if (TextUtils.equals(channel, listener.call.callSession.channel)) {
            listener.call.reportCallFinished(
                2,
                4,
                System.currentTimeMillis(),
                0,
                listener.call.callStatus
            )
        }
    }
}
