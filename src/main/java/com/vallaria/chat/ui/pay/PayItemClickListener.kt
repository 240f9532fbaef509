/*
 * Starts payment for the tapped channel row in the pay list.
 */
package com.vallaria.chat.ui.pay

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

class PayItemClickListener(private val activity: PayActivityStream) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Pay way 4 goes straight to the Google flow with the product's subscribe flag; every
        // other channel first asks the presenter to create an order with type 0 and virtual 0.
        if (activity.payAdapter.data[position].payWay == 4) {
            activity.generateOrder("google_in_app", activity.productInfo.subscribe)
        } else {
            activity.getPresenter()?.createOrder(0, activity.productInfo.id.toInt(), 0,
                    activity.getPayType(), activity.payAdapter.data[position].payWay)
        }
    }

}
