/*
 * Closes the balance screen when its back button is clicked.
 */
package com.vallaria.chat.ui.coin

import android.view.View

class FinishClickListener(private val activity: CoinActivityFast) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }
}
