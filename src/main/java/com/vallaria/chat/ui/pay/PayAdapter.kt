/*
 * List adapter for the payment channels. Each row shows the channel name, an icon loaded from
 * payWayImg and a tip badge whose visibility is set on every bind.
 */
package com.vallaria.chat.ui.pay

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.PayWayListBean
import com.vallaria.chat.widget.imageloader.ImageLoader

/**
 * @desc 充值渠道
 */
class PayAdapter(layoutRes: Int) : BaseQuickAdapter<PayWayListBean.DataEntity, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder?, item: PayWayListBean.DataEntity?) {
        helper?.setText(R.id.tv_channel_name, item?.payWayName)
        val ivTips: ImageView? = helper?.getView(R.id.iv_pay_des)
        when {
            // The badge shows only when bastFlag is 1 and payType equals "Vip" exactly, case
            // included; a null item or any other value hides it, which also resets recycled rows.
            item != null && item.bastFlag == 1 && TextUtils.equals(item.payType, "Vip") -> ivTips?.visibility = View.VISIBLE
            else -> ivTips?.visibility = View.GONE
        }
        // The icon load is skipped for a null item, so a recycled row keeps its earlier icon.
        if (item != null) {
            ImageLoader.getInstance().load(item.payWayImg).with(mContext)
                    .into(helper?.getView(R.id.iv_channel_icon))
        }
    }

    /**
     * 刷新渠道
     * @param data
     */
    fun refresh(data: List<PayWayListBean.DataEntity>) {
        // setNewData replaces the whole list rather than appending to it.
        setNewData(data)
    }

}
