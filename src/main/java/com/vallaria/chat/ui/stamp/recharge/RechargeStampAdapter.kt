/*
 * Binds each stamp package's count with a label and its price with the currency symbol.
 * setStampList swaps in a whole new list.
 */
package com.vallaria.chat.ui.stamp.recharge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.StampBean

/**
 * 印花套餐列表; tv_buy is a child click.
 */
class RechargeStampAdapter(layoutResId: Int) : BaseQuickAdapter<StampBean.StampCfListBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: StampBean.StampCfListBean?) {
        // A null holder or item binds nothing.
        if (helper != null && item != null) {
            // Example: 10 stamps at 99 with the symbol $ show as "10" plus the label, and as $99;
            // with no symbol, only 99 shows.
            helper.setText(R.id.tv_name, item.stamp.toString() + " " + mContext.getString(R.string.buy_stamp_label))
                    .setText(R.id.tv_price, (item.moneysymbol ?: "") + item.rmb)
                    .addOnClickListener(R.id.tv_buy)
        }
    }

    fun setStampList(stampList: List<StampBean.StampCfListBean>) {
        setNewData(stampList)
    }
}
