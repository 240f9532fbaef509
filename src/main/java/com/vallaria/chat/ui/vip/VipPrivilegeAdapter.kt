/*
 * Renders each VIP privilege row with its title, its icon, and its content lines joined into a
 * single text. setPrivileges replaces the whole list.
 */
package com.vallaria.chat.ui.vip

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.model.bean.VipPriceConfigBean
import com.vallaria.chat.widget.imageloader.ImageLoader

class VipPrivilegeAdapter(layoutResId: Int) : BaseQuickAdapter<VipPriceConfigBean.VipPrivilegesBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: VipPriceConfigBean.VipPrivilegesBean?) {
        // If the holder or the item is null, the row is left untouched.
        if (helper != null && item != null) {
            // Content lines are joined with a newline between them but none after the last one, so
            // two entries become two lines with a single break. An empty list gives empty text.
            val stringBuilder = StringBuilder()
            for ((index, value) in item.content.withIndex()) {
                stringBuilder.append(value)
                if (index != item.content.size - 1) {
                    stringBuilder.append("\n")
                }
            }
            helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_content, stringBuilder.toString())
            ImageLoader.getInstance()
                    .load(item.img)
                    .with(mContext)
                    .into(helper.getView<ImageView>(R.id.iv_icon))
        }
    }

    fun setPrivileges(vipPrivileges: List<VipPriceConfigBean.VipPrivilegesBean>) {
        // setNewData swaps the adapter's data for this list instead of adding to it.
        setNewData(vipPrivileges)
    }
}
