/*
 * Binds one grid cell per sign-log entry, labelling position p as day p+1. Each cell is styled by
 * comparing that day with today's day of the month: past days show signed or unsigned backgrounds,
 * today shows signed or plain, and future days are plain. Signed cells show "+giftnum" from the
 * entry itself.
 */
package com.vallaria.chat.ui.sign

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.SignLogBean
import java.util.Calendar

class SignAdapter(layoutResId: Int) : BaseQuickAdapter<SignLogBean.LogBean, BaseViewHolder>(layoutResId) {

    /**
     * Captured once when the adapter is built. A screen left open past midnight keeps comparing
     * against the old day until a new adapter is made.
     */
    private val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    override fun convert(helper: BaseViewHolder?, item: SignLogBean.LogBean?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_day, (helper.adapterPosition + 1).toString())
            val tvDay = helper.getView<TextView>(R.id.tv_day)
            val tvSignDes = helper.getView<TextView>(R.id.tvSignDes)
            // For example, with currentDay 10, position 3 is day 4 and takes this past-day branch.
            if (((helper.adapterPosition + 1) < currentDay)) {
                // 已过去的日期
                if (item.is_sign == 1) {
                    // 已签
                    tvDay.setBackgroundResource(R.drawable.bg_current_day_signed)
                    tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    tvSignDes.text = "+" + item.giftnum.toString()
                    tvSignDes.setTextColor(mContext.resources.getColor(R.color.black))
                } else {
                    // 未签
                    tvDay.setBackgroundResource(R.drawable.bg_current_day_not_signed)
                    tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    tvSignDes.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                }
            } else if ((helper.adapterPosition + 1) == currentDay) {
                // 今日
                if (item.is_sign == 1) {
                    // 已签
                    tvDay.setBackgroundResource(R.drawable.bg_current_day_signed)
                    tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    tvSignDes.text = "+" + item.giftnum.toString()
                    tvSignDes.setTextColor(mContext.resources.getColor(R.color.black))
                } else {
                    // 未签
                    tvDay.background = null
                    tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }
            } else {
                tvDay.background = null
                tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            }
        }
    }

    fun refresh(data: List<SignLogBean.LogBean>) {
        setNewData(data)
    }
}
