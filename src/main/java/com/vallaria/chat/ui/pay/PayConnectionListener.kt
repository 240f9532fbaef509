package com.vallaria.chat.ui.pay

import com.vallaria.chat.ui.pay.billing.GoogleInBillings

/**
 * @desc google支付接口
 */
class PayConnectionListener(private val activity: PayActivityStream) : GoogleInBillings.PaymentConnectionCallback {

    override fun onDisconnected() {

    }

    /**
     * Once billing connects, the activity's current skuId is set and then queried as a one-item
     * list.
     */
    override fun onConnected() {
        activity.googleBilling.setSkuId(activity.skuId)
        val skuList = ArrayList<String>()
        skuList.add(activity.skuId)
        activity.googleBilling.querySkuDetails(skuList, null)
    }

    override fun onError() {

    }

}
