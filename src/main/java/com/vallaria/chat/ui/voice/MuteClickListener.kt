/*
 * Mute button of the call screen: the flip comes before the call, so the engine gets the new
 * state, where true means muted.
 */
package com.vallaria.chat.ui.voice

import android.view.View

/**
 * Each tap flips the button's selected state, and the microphone is muted while it is selected.
 */
class MuteClickListener constructor(
    private val activity: SingleVoiceActivityStream
) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
        activity.presenter?.muteLocalAudio(v.isSelected)
    }
}
