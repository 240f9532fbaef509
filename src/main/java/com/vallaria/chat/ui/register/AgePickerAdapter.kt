/*
 * Binds one age per row of the horizontal ruler, showing the number and drawing the row's three
 * tick lines in one gray.
 */
package com.vallaria.chat.ui.register

import android.support.v4.content.ContextCompat
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R

/**
 * Ages on a horizontal ruler: the number above a tick.
 */
class AgePickerAdapter(layoutResId: Int) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId) {

    /**
     * A null holder binds nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: Int?) {
        helper?.apply {
            setText(R.id.tvAge, item.toString())
            // All three lines of every row get the same gray on each bind.
            val color = ContextCompat.getColor(mContext, R.color.gray_D0D5DD)
            getView<View>(R.id.centerLine).setBackgroundColor(color)
            getView<View>(R.id.centerLineLeft).setBackgroundColor(color)
            getView<View>(R.id.centerLineRight).setBackgroundColor(color)
        }
    }
}
