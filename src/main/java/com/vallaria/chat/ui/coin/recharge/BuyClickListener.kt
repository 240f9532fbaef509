/*
 * Handles taps on child views of a recharge list row. It starts payment only for the buy button
 * and ignores other children.
 */
package com.vallaria.chat.ui.coin.recharge

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.ui.pay.PayActivityStream
import com.vallaria.chat.ui.pay.ProductInfo

class BuyClickListener(private val activity: RechargeCoinActivity) :
        BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Reads the row from the activity's own adapter, not from the adapter parameter, so
        // position must be within mAdapter's data.
        val item = activity.mAdapter.data[position]
        when (view.id) {
            R.id.tv_buy ->
                PayActivityStream.start(activity, ProductInfo("Coin", item.id, item.price.toString(),
                        item.moneysymbol, item.text2 + " " + activity.getString(R.string.recharge_coin_label),
                        0, item.aft_tax_price, item.company))
        }
    }
}
