/*
 * Binds each pay tag to a row showing its amount with the coin label and its price. setPayTags
 * replaces the whole list through setNewData.
 */
package com.vallaria.chat.ui.coin.recharge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.CoinBean

/**
 * The coin packages on sale; tv_buy is a child click.
 */
class RechargeCoinAdapter(layoutResId: Int) : BaseQuickAdapter<CoinBean.PayTagBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: CoinBean.PayTagBean?) {
        if (helper != null && item != null) {
            // A null moneysymbol shows as nothing, so only the price appears; for example, a price
            // of 9.99 with no symbol reads "9.99".
            helper.setText(R.id.tv_name, item.text2 + " " + mContext.getString(R.string.recharge_coin_label))
                    .setText(R.id.tv_price, (item.moneysymbol ?: "") + item.price)
                    .addOnClickListener(R.id.tv_buy)
        }
    }

    fun setPayTags(payTags: List<CoinBean.PayTagBean>) {
        setNewData(payTags)
    }
}
