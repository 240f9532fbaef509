/*
 * On a CustomDialog button click, starts RechargeCoinActivity from the conversation activity. The
 * clicked dialog and view are not used.
 */
package com.vallaria.chat.ui.message.conversation

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.widget.CustomDialog

internal class RechargeCoinDialogListener(private val activity: ConversationActivity) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, v: View) {
        RechargeCoinActivity.start(activity)
    }
}
