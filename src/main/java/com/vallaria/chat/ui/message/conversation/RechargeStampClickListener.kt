/*
 * Handles a CustomDialog click by calling AppInitializer.onRechargeStampClick() first and then
 * starting RechargeStampActivityStream from the conversation activity.
 */
package com.vallaria.chat.ui.message.conversation

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.ui.stamp.recharge.RechargeStampActivityStream
import com.vallaria.chat.widget.CustomDialog

internal class RechargeStampClickListener(private val activity: ConversationActivity) :
    CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, v: View) {
        AppInitializer.onRechargeStampClick()
        RechargeStampActivityStream.start(activity)
    }
}
