/*
 * Click handler that opens the renewal screen with a copy of the activity's pay tags, and does
 * nothing until VIP data has loaded.
 */
package com.vallaria.chat.ui.vip

import android.view.View

class RenewVipListener constructor(
    private val activity: VipActivityStream
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.vipData != null) {
            RenewVipActivity.start(activity, ArrayList(activity.vipData!!.pay_tag))
        }
    }
}
