/*
 * Decline button: handleError with an empty message refuses the remote invitation without a toast.
 */
package com.vallaria.chat.ui.voice

import android.view.View

/**
 * The callee declines: the invitation is refused and the screen closes.
 */
class RefuseClickListener constructor(
    private val activity: SingleVoiceActivityStream
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter?.handleError("")
    }
}
