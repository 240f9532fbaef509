/*
 * Receives Google billing results. Success forwards the activity's order number, the purchase JSON
 * and the signature to presenter.notifyPaySuccess, while cancel and failure only show toasts.
 */
package com.vallaria.chat.ui.pay

import com.vallaria.chat.R
import com.vallaria.chat.ui.pay.channel.GoogleInBillings

/**
 * @desc google支付结果回调
 */
class PayResultListener(private val activity: PayActivityStream) : GoogleInBillings.PaymentResultCallback {

    override fun onPaySuccess(orderJson: String, signature: String) {
        activity.getPresenter()?.notifyPaySuccess(activity.orderNo, orderJson, signature)
    }

    override fun onPayCancel() {
        activity.showToast(activity.getString(R.string.pay_tips_pay_cancel))
    }

    override fun onPayFail() {
        activity.showToast(activity.getString(R.string.pay_tips_pay_fail))
    }

}
