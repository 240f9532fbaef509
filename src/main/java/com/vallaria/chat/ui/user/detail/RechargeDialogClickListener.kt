/*
 * A dialog button handler that starts RechargeCoinActivity with the profile activity as its
 * context; the dialog and the clicked view are not used.
 */
package com.vallaria.chat.ui.user.detail

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.widget.CustomDialog

/**
 * Opens the coin recharge screen from the profile.
 */
internal class RechargeDialogClickListener(private val activity: UserDetailActivityStream) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, view: View) {
        RechargeCoinActivity.start(activity)
    }
}
