/*
 * Opens the detail screen for the status item tapped in the fragment's list, identified by its
 * dynamic_id.
 */
package com.vallaria.chat.ui.status

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.ui.status.detail.StatusDetailActivityStream

class StatusItemClickListener(private val fragment: StatusFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Reads the fragment's adapter rather than the adapter argument.
        val bean = fragment.adapter.data[position]
        // context!! throws when the fragment has no context at click time.
        StatusDetailActivityStream.start(fragment.context!!, bean.dynamic_id)
    }
}
