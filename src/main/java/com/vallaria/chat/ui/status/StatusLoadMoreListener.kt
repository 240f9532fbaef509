/*
 * Posts a LoadMoreRunnable to the feed list 100 ms after each load-more request.
 */
package com.vallaria.chat.ui.status

import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fragment_status.*

internal class StatusLoadMoreListener(val fragment: StatusFragment) : BaseQuickAdapter.RequestLoadMoreListener {


    override fun onLoadMoreRequested() {
        fragment.rvDynamic.postDelayed(LoadMoreRunnable(this), 100)
    }

}
