/*
 * Speaker button of the call screen.
 */
package com.vallaria.chat.ui.voice

import android.view.View

/**
 * Each tap flips the button's selected state, and the speaker plays the call while it is selected.
 */
class HandsFreeClickListener constructor(
    private val activity: SingleVoiceActivityStream
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The state is flipped first, so the new value is the one sent to the engine.
        v.isSelected = !v.isSelected
        activity.presenter?.setSpeakerOn(v.isSelected)
    }
}
