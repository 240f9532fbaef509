/*
 * A dialog button handler that starts VipActivityStream from the profile activity; the dialog and
 * the clicked view are ignored.
 */
package com.vallaria.chat.ui.user.detail

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.ui.vip.VipActivityStream
import com.vallaria.chat.widget.CustomDialog

/**
 * Opens the VIP screen from the upsell dialog.
 */
internal class VipDialogClickListener(private val activity: UserDetailActivityStream) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, view: View) {
        VipActivityStream.start(activity)
    }
}
