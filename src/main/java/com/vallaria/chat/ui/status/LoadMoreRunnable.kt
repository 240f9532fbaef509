/*
 * Runs one load-more step: with no status, or no next page, the adapter ends loading; otherwise
 * the presenter loads more.
 */
package com.vallaria.chat.ui.status

import android.util.Log

private const val TAG = "VallariaChat"

internal class LoadMoreRunnable(private val listener: StatusLoadMoreListener) : Runnable {
    override fun run() {
        Log.i(TAG, "onLoadMore")
        if (listener.fragment.status == null || !listener.fragment.status!!.isHas_next) {
            listener.fragment.adapter.loadMoreEnd(true)
            return
        }
        listener.fragment.presenter?.loadMore()
    }

}
