/*
 * Passes a pull-to-refresh gesture on to the fragment's refresh and ignores the layout argument.
 */
package com.vallaria.chat.ui.status

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class EnjoyRefreshListener(private val fragment:EnjoyFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.refresh()
    }

}
