/*
 * Binds each nearby-person entry to a list row: name, age styled by gender, a distance line and a
 * head image, then sets the lock icon's visibility. Taps on the greet, like and content views go
 * to the adapter's child-click listener, and refresh swaps in a whole new list.
 */
package com.vallaria.chat.ui.status

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.helper.GenderHelper
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.widget.imageloader.ImageLoader

class EnjoyAdapter(layoutResId: Int) : BaseQuickAdapter<LocalPersonBean.PersonsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: LocalPersonBean.PersonsBean?) {
        // With no holder nothing can be bound, so the row is left as it is.
        if (helper == null) {
            return
        }
        helper.addOnClickListener(R.id.tv_greet)
                .addOnClickListener(R.id.iv_zan)
                .addOnClickListener(io.rong.imkit.R.id.tv_content)


        if (item != null) {
            // The distance is divided by 1000 and shown with two decimals, so a distance of 1500.0
            // gives "leave you 1.50 km  ".
            val distanceStr = String.format("leave you %.2f km  ", item.getDistance() / 1000)
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_age, item.getAge().toString())
                    .setText(R.id.tv_country, distanceStr)
            GenderHelper.showGender(mContext, helper.getView<TextView>(R.id.tv_age), item.getSex())

            ImageLoader.getInstance()
                    .load(item.getHead_url())
                    .with(mContext)
                    .into(helper.getView(R.id.iv_head))

            // Every branch sets the lock icon, so a reused row never keeps an old state; only a
            // locked, non-VIP user sees it.
            if (StatusChecker.isUnlocked()) {
                helper.setVisible(R.id.iv_lock, false)
                return
            }
            if (UserData.isVip()) {
                helper.setVisible(R.id.iv_lock, false)
            } else {
                helper.setVisible(R.id.iv_lock, true)
            }
        }
    }

    fun refresh(persons: List<LocalPersonBean.PersonsBean>) {
        setNewData(persons)
    }
}
