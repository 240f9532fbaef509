/*
 * When the pay confirmation dialog is confirmed, submits the activity's current order number for
 * the clicked channel to the presenter.
 */
package com.vallaria.chat.ui.pay

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.widget.CustomDialog

/**
 * @desc 支付确定
 */
class PayConfirmDialogListener(private val activity: PayActivityStream) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment?, view: View?) {
        // coda_pt maps to pay-way code 16 and doky_pt to 18; google_in_app and any other channel
        // submit nothing.
        if (activity.clickChannel != "google_in_app") {
            if (activity.clickChannel == "coda_pt") {
                activity.getPresenter()?.submitPayChannel(16, activity.orderNo)
            } else if (activity.clickChannel == "doky_pt") {
                activity.getPresenter()?.submitPayChannel(18, activity.orderNo)
            }
        }
    }

}
