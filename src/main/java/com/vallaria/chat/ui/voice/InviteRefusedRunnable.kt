/*
 * Runs after the peer refuses. It shows a rejection toast, closes the call view, and sends a
 * refusal message with the peer's id as both ids; the refusal is sent even when no view is
 * attached.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication

class InviteRefusedRunnable constructor(
    private val listener: RtmSignalListener
) : Runnable {
    override fun run() {
        listener.call.view?.run {
            showToast(MyApplication.context.getString(R.string.chat_single_call_other_reject_call))
        }
        listener.call.view?.finishCall()
        listener.call.sendRefuseMessage(
            listener.call.voiceInfo.id.toString(),
            listener.call.voiceInfo.id.toString()
        )
    }
}
