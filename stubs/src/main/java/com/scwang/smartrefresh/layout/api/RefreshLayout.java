// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.api.RefreshLayout): the refresh
// container as handed to OnRefreshListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh: the header slides back. */
    RefreshLayout finishRefresh();
}
