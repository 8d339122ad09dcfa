// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator):
// makes the header of every v1 SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
