/*
 * Reacts to the Google billing connection. Once it is connected, it sets the activity's
 * googleGoodsId as the SKU and queries details for that single product. Disconnect and error are
 * ignored.
 */
package com.vallaria.chat.ui.pay

import com.vallaria.chat.ui.pay.channel.GoogleInBillings

/**
 * @desc google支付接口
 */
class PayConnectionListener(private val activity: PayActivityStream) : GoogleInBillings.PaymentConnectionCallback {

    override fun onDisconnected() {

    }

    override fun onConnected() {
        activity.googleInBillings.setSkuId(activity.googleGoodsId)
        val skuList = ArrayList<String>()
        skuList.add(activity.googleGoodsId)
        activity.googleInBillings.querySkuDetails(skuList, null)
    }

    override fun onError() {

    }

}
