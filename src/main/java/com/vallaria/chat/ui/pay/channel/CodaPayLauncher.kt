/*
 * Starts the shared pay page activity for a result, with the provider set to Coda.
 */
package com.vallaria.chat.ui.pay.channel

import android.app.Activity
import android.content.Intent
import billing.PayPageActivity

/**
 * Opens Coda's pay page for a product. The page answers through onActivityResult: RESULT_OK with
 * the order id in "orderId" once it says it is paid, which the server still has to confirm.
 */
object CodaPayLauncher {

    @JvmStatic
    fun launch(activity: Activity, requestCode: Int, goodsId: String, channelCode: String, orderId: String) {
        // The three ids go to the page as one slash-joined string; for example, goods 12, channel
        // coda_pt and order A1 give 12/coda_pt/A1.
        activity.startActivityForResult(Intent(activity, PayPageActivity::class.java)
                .putExtra(PayPageActivity.EXTRA_PROVIDER, "Coda")
                .putExtra(PayPageActivity.EXTRA_ORDER, "$goodsId/$channelCode/$orderId"), requestCode)
    }
}
