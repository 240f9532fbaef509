/*
 * Gift button: asks the presenter for the gift list instead of opening a popup directly.
 */
package com.vallaria.chat.ui.voice

import android.view.View

/**
 * Loads the gifts; the popup opens when they arrive (onGiftList).
 */
class GiftIconClickListener constructor(
    private val activity: SingleVoiceActivityStream
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter?.getGiftList()
    }
}
