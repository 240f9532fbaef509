/*
 * A dialog button handler whose click does nothing; any closing is left to CustomDialog itself.
 */
package com.vallaria.chat.ui.user.detail

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.widget.CustomDialog

/**
 * The "maybe later" button: the dialog just closes.
 */
internal class EmptyDialogClickListener : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, view: View) {}
}
