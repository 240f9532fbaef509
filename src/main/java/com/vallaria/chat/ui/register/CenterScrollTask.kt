/*
 * Runs once the age list has been laid out: it stores the first visible item's width in the
 * activity for the centering math, then scrolls the list right by five item widths.
 */
package com.vallaria.chat.ui.register

import android.support.v7.widget.RecyclerView
import com.vallaria.chat.R

internal class CenterScrollTask(private val activity: RegisterActivityStream) : Runnable {

    override fun run() {
        val firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition()
        val firstVisibleView = activity.layoutManager.findViewByPosition(firstVisibleItem) ?: return
        activity.itemWidth = firstVisibleView.width
        activity.findViewById<RecyclerView>(R.id.rvAge).smoothScrollBy(firstVisibleView.width * 5, 0)
    }
}
