/*
 * Result of an online-status query for one user. On success, the check moves to the main thread;
 * failures are ignored, so the call is left as it is.
 */
package com.vallaria.chat.ui.voice

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class OnlineQueryCallback constructor(
    val call: VoiceCallPresenter,
    val userId: String
) : ResultCallback<Map<String, Boolean>> {
    override fun onSuccess(onlineMap: Map<String, Boolean>) {
        call.postToMainThread(OnlineCheckRunnable(this, onlineMap))
    }

    override fun onFailure(errorInfo: ErrorInfo?) {}
}
