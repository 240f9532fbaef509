/*
 * Wraps PlayBilling in a chained setup: setProductType, then connect with the host activity,
 * optionally querySkuDetails, then setResultListener and launch. Each instance keeps its own
 * activity, product type and listener. launch relies on connect having stored the activity, and
 * Play's answer is mapped to one of the result callback's three outcomes.
 */
package com.vallaria.chat.ui.pay.channel

import android.app.Activity
import billing.PlayBilling

/**
 * Google Play in-app billing for the pay screen: connects to Play, looks up the product and runs
 * the purchase flow. A purchase is only handed on (its JSON and signature) for the server to
 * verify; nothing is granted here.
 */
class GoogleInBillings private constructor() {

    interface PaymentConnectionCallback {
        fun onDisconnected()

        fun onConnected()

        fun onError()
    }

    interface PaymentResultCallback {
        fun onPaySuccess(orderJson: String, signature: String)

        fun onPayCancel()

        fun onPayFail()
    }

    /**
     * Used by both the detail query and the purchase, so it has to be set before either.
     */
    private var productType = "inapp"
    /**
     * Set by connect; without it, launch fails at once.
     */
    private var activity: Activity? = null
    private var skuId: String? = null
    private var skuDetails: List<String> = emptyList()
    private var resultListener: PaymentResultCallback? = null

    /**
     * "inapp" for a one-time product, "subs" for a subscription.
     */
    fun setProductType(productType: String): GoogleInBillings {
        this.productType = productType
        return this
    }

    fun connect(activity: Activity, callback: PaymentConnectionCallback): GoogleInBillings {
        this.activity = activity
        // Only a successful connection is passed on; the connection callback's other two methods
        // are not called from here.
        PlayBilling.startConnection { callback.onConnected() }
        return this
    }

    fun setSkuId(skuId: String) {
        this.skuId = skuId
    }

    /**
     * The listener, if any, gets the ids that Play sells.
     */
    fun querySkuDetails(skuIds: List<String>, listener: ((List<String>) -> Unit)?) {
        // The answer is kept in skuDetails and also handed to the listener.
        skuDetails = PlayBilling.querySkuDetails(productType, skuIds)
        listener?.invoke(skuDetails)
    }

    /**
     * Starts Play's purchase screen; its answer goes to the listener set on the result.
     */
    fun launch(sku: String): GoogleInBillings {
        val host = activity
        if (host == null) {
            // Without a connected activity, the purchase is reported as failed at once.
            resultListener?.onPayFail()
            return this
        }
        PlayBilling.launchBillingFlow(host, productType, sku) { code, json, signature ->
            when (code) {
                // OK hands on the purchase JSON and signature, USER_CANCELED counts as a cancel,
                // and any other code counts as a failure.
                PlayBilling.OK -> resultListener?.onPaySuccess(json, signature)
                PlayBilling.USER_CANCELED -> resultListener?.onPayCancel()
                else -> resultListener?.onPayFail()
            }
        }
        return this
    }

    fun setResultListener(listener: PaymentResultCallback): GoogleInBillings {
        // The listener is read only when Play answers, so it can be set after launch; if none is
        // set, the answer is dropped.
        resultListener = listener
        return this
    }

    companion object {
        @JvmStatic
        fun instance(): GoogleInBillings = GoogleInBillings()
    }
}
