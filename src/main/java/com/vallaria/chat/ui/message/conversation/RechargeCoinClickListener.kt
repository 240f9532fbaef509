/*
 * Opens RechargeCoinActivity from the conversation activity when a CustomDialog button is clicked.
 * The dialog and view arguments are ignored.
 */
package com.vallaria.chat.ui.message.conversation

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.widget.CustomDialog

internal class RechargeCoinClickListener(private val activity: ConversationActivity) :
    CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, v: View) {
        RechargeCoinActivity.start(activity)
    }
}
