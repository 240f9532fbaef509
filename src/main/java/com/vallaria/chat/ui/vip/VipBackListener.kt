/*
 * Click handler that sends a view click to the activity's back-press handling.
 */
package com.vallaria.chat.ui.vip

import android.view.View

class VipBackListener constructor(
    private val activity: VipActivityStream
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
