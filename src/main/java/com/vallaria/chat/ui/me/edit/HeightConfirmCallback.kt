/*
 * Applies the height entered in the edit dialog. A non-blank value is parsed, stored on the
 * activity and shown with a cm suffix, while a blank value empties the label.
 */
package com.vallaria.chat.ui.me.edit

import android.support.v4.app.DialogFragment
import android.widget.EditText
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.widget.EditInfoDialog

class HeightConfirmCallback(
    private val activity: EditUserInfoActivityStream,
    private val heightInput: EditText
) : EditInfoDialog.Callback {
    override fun onConfirm(fragment: DialogFragment?) {
        val heightString = heightInput.text.toString().trim()
        // A blank entry leaves activity.height unchanged and only clears the text. Example: " 175
        // " is trimmed to 175 and shown as "175cm ".
        val height = if (heightString.isNotEmpty()) {
            activity.height = heightString.toInt()
            "${activity.height}cm "
        } else {
            ""
        }
        activity.findViewById<TextView>(R.id.tv_height_weight).text = height
    }

    override fun onCancle(fragment: DialogFragment?) {}
}
