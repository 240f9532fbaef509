/*
 * When the recharge button is clicked, records the click through AppInitializer first and then
 * opens the stamp recharge screen from the stamp activity.
 */
package com.vallaria.chat.ui.stamp

import android.view.View
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.ui.stamp.recharge.RechargeStampActivityStream

/**
 * 充值印花按钮的点击监听器
 */
class StampRechargeListener(private val activity: StampActivityStream) : View.OnClickListener {
    override fun onClick(v: View) {
        AppInitializer.trackRechargeClick()
        RechargeStampActivityStream.start(activity)
    }
}
