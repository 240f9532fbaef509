/*
 * Dialog click handler that does nothing, kept as one shared object because it holds no state.
 */
package com.vallaria.chat.ui.message

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.widget.CustomDialog

object NoOpDialogClickListener : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, v: View) {
        NoOpFunction()
    }
}
