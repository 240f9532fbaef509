/*
 * Opens the recharge list screen from the balance screen without passing on the current coin
 * count.
 */
package com.vallaria.chat.ui.coin

import android.view.View
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity

class RechargeClickListener(private val activity: CoinActivityFast) : View.OnClickListener {

    override fun onClick(view: View) {
        RechargeCoinActivity.start(activity)
    }
}
