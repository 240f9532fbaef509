/*
 * Hang-up button: the empty message makes handleError end the call without a toast.
 */
package com.vallaria.chat.ui.voice

import android.view.View

/**
 * Hang up: an unanswered invitation is cancelled, a call in progress is left, and the screen closes.
 */
class CancelClickListener constructor(
    private val activity: SingleVoiceActivityStream
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter?.handleError("")
    }
}
