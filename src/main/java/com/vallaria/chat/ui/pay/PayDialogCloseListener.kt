/*
 * Dialog button listener that finishes the pay activity when clicked, whichever dialog or view
 * sent the click.
 */
package com.vallaria.chat.ui.pay

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.widget.CustomDialog

class PayDialogCloseListener(private val activity: PayActivityStream) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment?, view: View?) {
        activity.finish()
    }

}
