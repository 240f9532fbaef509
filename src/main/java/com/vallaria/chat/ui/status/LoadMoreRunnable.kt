package com.vallaria.chat.ui.status

internal class LoadMoreRunnable(private val listener: StatusLoadMoreListener) : Runnable {
    override fun run() {
        f.i.a.k_2.c("onLoadMore")
        // A null status or no next page ends paging, and loadMoreEnd(true) hides the end footer.
        if (listener.fragment.status == null || !listener.fragment.status!!.isHas_next) {
            listener.fragment.adapter.loadMoreEnd(true)
            return
        }
        listener.fragment.presenter?.loadMore()
    }

}
