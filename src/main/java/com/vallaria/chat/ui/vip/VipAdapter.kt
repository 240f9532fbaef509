/*
 * Binds each product's name and price into its row, and registers tv_buy so that its clicks reach
 * the adapter's child click listener.
 */
package com.vallaria.chat.ui.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.VipPriceConfigBean

/**
 * The VIP products of the VIP and renewal screens; tv_buy is a child click.
 */
class VipAdapter(layoutResId: Int) : BaseQuickAdapter<VipPriceConfigBean.PayTagBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: VipPriceConfigBean.PayTagBean?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_name, item.text)
                    .setText(R.id.tv_price, (item.moneysymbol ?: "") + item.price_rmb)
                    .addOnClickListener(R.id.tv_buy)
        }
    }

    fun setProducts(products: List<VipPriceConfigBean.PayTagBean>) {
        // Replaces the whole list rather than appending to it.
        setNewData(products)
    }
}
