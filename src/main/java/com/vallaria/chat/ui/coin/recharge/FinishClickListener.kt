/*
 * Closes the recharge list screen when its back button is clicked.
 */
package com.vallaria.chat.ui.coin.recharge

import android.view.View

class FinishClickListener(private val activity: RechargeCoinActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }

}
