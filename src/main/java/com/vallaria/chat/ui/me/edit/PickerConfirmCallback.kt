package com.vallaria.chat.ui.me.edit

import android.support.v4.app.DialogFragment
import com.vallaria.chat.widget.EditInfoDialog
import kotlin.jvm.internal.Ref

class PickerConfirmCallback(
    private val activity: EditUserInfoActivityStream,
    private val holder: Ref.IntRef
) : EditInfoDialog.Callback {
    override fun onConfirm(fragment: DialogFragment?) {
        // The picker index is zero-based and the stored love status one-based: index 0 saves 1.
        activity.loveStatus = holder.element + 1
    }

    override fun onCancle(fragment: DialogFragment?) {}
}
