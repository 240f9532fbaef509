/*
 * When a CustomDialog button is clicked, requests voice talk info for the activity's current
 * target with isAuto 0. A null target or missing presenter leaves the click with no effect. The
 * target must be numeric, since getTalkInfo converts it with toLong().
 */
package com.vallaria.chat.ui.message.conversation

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.widget.CustomDialog

internal class VoiceCallClickListener(private val activity: ConversationActivity) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, v: View) {
        activity.targetId?.apply {
            activity.presenter?.getTalkInfo(
                this,
                SingleVoiceInfo.MediaType.VOICE.value,
                0
            )
        }
    }
}
