/*
 * On confirm, turns the shared picker index into a temperament code that depends on the user's sex
 * and stores it on the activity.
 */
package com.vallaria.chat.ui.me.edit

import android.support.v4.app.DialogFragment
import com.vallaria.chat.widget.EditInfoDialog
import kotlin.jvm.internal.Ref

class SexAwareConfirmCallback(
    private val activity: EditUserInfoActivityStream,
    private val holder: Ref.IntRef
) : EditInfoDialog.Callback {
    override fun onConfirm(fragment: DialogFragment?) {
        // Nothing is saved if the user info, its user or the sex is missing, or if the sex is
        // neither 0 nor 1.
        val data = activity.userInfoBean ?: return
        val sex = data.user?.sex ?: return
        // Options for sex 1 follow the six options for sex 0
        when (sex) {
            0 -> activity.selectedTemperament = holder.element + 1
            // Example: index 2 gives 3 for sex 0 and 9 for sex 1.
            1 -> activity.selectedTemperament = holder.element + 1 + 6
        }
    }

    override fun onCancle(fragment: DialogFragment?) {}
}
