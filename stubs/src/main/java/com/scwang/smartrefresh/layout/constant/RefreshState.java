// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.constant.RefreshState): the state of
// a v1 SmartRefreshLayout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing
}
