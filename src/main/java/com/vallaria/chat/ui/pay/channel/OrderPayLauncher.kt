/*
 * Starts the shared pay page for a result, with the provider set to Doky and the server's trade
 * number as the order.
 */
package com.vallaria.chat.ui.pay.channel

import android.app.Activity
import android.content.Intent
import billing.PayPageActivity
import com.vallaria.chat.model.bean.NewOrderBean

/**
 * Opens Doky's pay page for an order that the server created. The page answers through
 * onActivityResult; only the server's order check says whether it was paid.
 */
object OrderPayLauncher {

    @JvmStatic
    fun launch(activity: Activity, requestCode: Int, order: NewOrderBean.DataBean) {
        // Only the order's outTradeNo goes to the page.
        activity.startActivityForResult(Intent(activity, PayPageActivity::class.java)
                .putExtra(PayPageActivity.EXTRA_PROVIDER, "Doky")
                .putExtra(PayPageActivity.EXTRA_ORDER, order.outTradeNo), requestCode)
    }
}
