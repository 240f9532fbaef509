/*
 * Handles taps on child views inside the VIP price rows. When the buy button is tapped, it builds
 * a product description from that row's price entry and opens the payment screen with it.
 */
package com.vallaria.chat.ui.vip

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.ui.pay.PayActivityStream
import com.vallaria.chat.ui.pay.ProductInfo

class VipBuyListener constructor(
    private val activity: VipActivityStream
) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // The row is looked up before the view check, so position must be a valid index into the
        // adapter's data even for taps on other child views.
        val tagBean = activity.vipAdapter.data[position]
        if (view != null && view.id == R.id.tv_buy) {
            // The product kind is always the fixed label "Vip", and the price is passed as text
            // rather than as a number.
            PayActivityStream.start(
                activity,
                ProductInfo(
                    "Vip",
                    tagBean.id,
                    tagBean.price_rmb.toString(),
                    tagBean.moneysymbol,
                    tagBean.text,
                    tagBean.isSubscribe,
                    tagBean.text3,
                    tagBean.text4
                )
            )
        }
    }
}
