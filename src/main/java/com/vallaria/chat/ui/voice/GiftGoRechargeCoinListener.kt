/*
 * A gift dialog button handler that leaves the choice of recharge screen to the activity's
 * onGiftGoRechargeCoinListener.
 */
package com.vallaria.chat.ui.voice

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.widget.CustomDialog

class GiftGoRechargeCoinListener constructor(
    private val activity: SingleVoiceActivityStream
) : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogFragment, v: View) {
        activity.onGiftGoRechargeCoinListener()
    }
}
