/*
 * Measures the first visible age item, stores its width on the activity and scrolls the age list
 * right by five item widths.
 */
package com.vallaria.chat.ui.me.edit

import android.support.v7.widget.RecyclerView
import com.vallaria.chat.R

internal class AgeScrollRunnable(private val activity: EditUserInfoActivityStream) : Runnable {
    override fun run() {
        val firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPosition()
        val childView = activity.layoutManager.findViewByPosition(firstVisiblePosition)
        // Nothing happens when no view is laid out at that position, for example an empty list.
        childView?.let {
            activity.itemWidth = childView.width
            // Example: a 60-pixel item gives a 300-pixel scroll.
            activity.findViewById<RecyclerView>(R.id.rv_age).smoothScrollBy(childView.width * 5, 0)
        }
    }
}
