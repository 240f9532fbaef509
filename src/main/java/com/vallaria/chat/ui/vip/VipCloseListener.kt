/*
 * Dialog button handler that finishes the VIP activity, whichever dialog or button triggered it.
 */
package com.vallaria.chat.ui.vip

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.widget.CustomDialogVip

class VipCloseListener constructor(
    private val activity: VipActivityStream
) : CustomDialogVip.OnClickListener {
    override fun onClick(dialog: DialogFragment?, confirm: View?) {
        activity.finish()
    }
}
