/*
 * Closes the given sign screen when any view it is attached to is clicked.
 */
package com.vallaria.chat.ui.sign

import android.view.View

internal class FinishClickListener(private val activity: SignActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
