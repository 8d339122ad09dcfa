// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.api.RefreshHeader): the view shown
// above the content while it is pulled down and while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
