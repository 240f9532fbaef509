/*
 * Closes the stamp screen when the back icon is clicked.
 */
package com.vallaria.chat.ui.stamp

import android.view.View

class StampBackListener(private val activity: StampActivityStream) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
