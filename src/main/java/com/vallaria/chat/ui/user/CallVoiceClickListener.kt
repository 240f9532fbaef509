/*
 * Dialog button handler that starts a voice call to the user the fragment currently shows, by
 * asking the presenter for talk info with isAuto set to 0.
 */
package com.vallaria.chat.ui.user

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.sdk.voice.SingleVoiceInfo
import com.vallaria.chat.widget.CustomDialog

internal class CallVoiceClickListener(val stream: UserCenterFragmentStream) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, v: View) {
        val bean = stream.currentUser
        // Nothing happens if no user is shown or the fragment has no presenter, so the click is
        // silently dropped in those cases.
        if (bean != null) {
            val userId = bean.user_id
            val presenter = stream.presenter
            if (presenter != null) {
                presenter.getTalkInfo(userId.toString(), SingleVoiceInfo.MediaType.VOICE.value, 0)
            }
        }
    }

}
