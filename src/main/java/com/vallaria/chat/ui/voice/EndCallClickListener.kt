/*
 * Ends the call with no toast; handleError also cancels or refuses a pending invitation.
 */
package com.vallaria.chat.ui.voice

import android.view.View

/**
 * Ends the call from the low-balance warning.
 */
class EndCallClickListener constructor(
    private val activity: SingleVoiceActivityStream
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter?.handleError("")
    }
}
