/*
 * A dialog button handler that asks the presenter for the voice talk info of the user on screen.
 */
package com.vallaria.chat.ui.user.detail

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.widget.CustomDialog

/**
 * On the call confirmation, asks for the voice talk info of the shown user (isAuto 0); the answer
 * starts the call screen.
 */
internal class VoiceCallDialogClickListener(private val activity: UserDetailActivityStream) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, view: View) {
        // With no currentUser or no presenter, nothing is requested; the id is sent as a string,
        // together with the voice media type.
        activity.currentUser?.let {
            activity.presenter?.getTalkInfo(it.user_id.toString(), SingleVoiceInfo.MediaType.VOICE.value, 0)
        }
    }
}
