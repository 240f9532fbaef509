/*
 * Click listener that sends the pay activity through its normal back-press handling.
 */
package com.vallaria.chat.ui.pay

import android.view.View

/**
 * @desc 返回键
 */
class PayBackClickListener(private val activity: PayActivityStream) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.onBackPressed()
    }

}
