/*
 * Binds each AgeSelectBean to a picker row: the age is shown as text and the three line views are
 * reset to the same gray. The item flagged isSelected is drawn black at 16 sp and all others gray
 * at 12 sp. Both branches set color and size because rows are reused. The activity changes the
 * flags and calls notifyDataSetChanged, which redraws the rows through convert.
 */
package com.vallaria.chat.ui.register

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R

class RegisterAgePickerAdapter(layoutResId: Int) : BaseQuickAdapter<AgeSelectBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: AgeSelectBean?) {
        helper?.setText(R.id.tvAge,item?.age.toString())

        helper?.apply {
            val color = ContextCompat.getColor(mContext,R.color.gray_D0D5DD)
            getView<View>(R.id.centerLine).setBackgroundColor(color)
            getView<View>(R.id.centerLineLeft).setBackgroundColor(color)
            getView<View>(R.id.centerLineRight).setBackgroundColor(color)
            if (item!!.isSelected){
                getView<TextView>(R.id.tvAge).setTextColor(ContextCompat.getColor(mContext,R.color.black))
                getView<TextView>(R.id.tvAge).textSize = 16F
            }else{
                getView<TextView>(R.id.tvAge).setTextColor(ContextCompat.getColor(mContext,R.color.gray_939CA8))
                getView<TextView>(R.id.tvAge).textSize = 12F
            }
        }
    }
}
