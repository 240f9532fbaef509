/*
 * Click handler that routes the back arrow through the activity's normal back handling.
 */
package com.vallaria.chat.ui.vip

import android.view.View

class RenewVipBackListener(private val activity: RenewVipActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
