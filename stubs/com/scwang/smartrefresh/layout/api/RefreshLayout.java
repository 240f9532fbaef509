package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the outside SmartRefreshLayout library's RefreshLayout (com.scwang.smartrefresh),
 * written for this app: the refresh container as its listener and its screen see it.
 */
public interface RefreshLayout {

    /**
     * Only these four of the library interface's many methods are declared.
     */
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /**
     * Starts a refresh as a pull would; false when one is already running.
     */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    boolean isRefreshing();
}
