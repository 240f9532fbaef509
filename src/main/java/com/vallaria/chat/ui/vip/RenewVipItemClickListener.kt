/*
 * Opens the payment screen for the product whose buy button was tapped, building a ProductInfo
 * from that product's fields.
 */
package com.vallaria.chat.ui.vip

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaria.chat.R
import com.vallaria.chat.ui.pay.PayActivityStream
import com.vallaria.chat.ui.pay.ProductInfo

class RenewVipItemClickListener(private val activity: RenewVipActivity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position indexes the adapter's data. Only the tv_buy child responds, and taps on the
        // row's other children are ignored.
        val item = activity.vipAdapter.data[position]
        when (view?.id) {
            R.id.tv_buy -> PayActivityStream.start(activity, ProductInfo("Vip", item.id, item.price_rmb.toString(), item.moneysymbol,
                    item.text, item.isSubscribe, item.text3, item.text4))
        }
    }
}
