/*
 * Finishes the edit activity when its dialog button is clicked. The fragment and view passed in
 * are not used.
 */
package com.vallaria.chat.ui.me.edit

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.widget.CustomDialog

internal class CloseActivityListener(
    private val activity: EditUserInfoActivityStream
) : CustomDialog.OnClickListener {
    override fun onClick(fragment: DialogFragment, view: View) {
        activity.finish()
    }
}
