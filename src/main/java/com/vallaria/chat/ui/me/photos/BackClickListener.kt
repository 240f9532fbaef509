/*
 * Closes the given photo viewer activity when the attached view is clicked.
 */
package com.vallaria.chat.ui.me.photos

import android.view.View

class BackClickListener(private val activity: ZoomPicActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        this.activity.finish()
    }

}
