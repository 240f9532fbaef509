package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the outside SmartRefreshLayout library's refresh listener (com.scwang.smartrefresh),
 * written for this app.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
