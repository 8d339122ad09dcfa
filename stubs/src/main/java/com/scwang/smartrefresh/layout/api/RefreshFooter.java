// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.api.RefreshFooter): the view shown
// below the content. The app's v1 layouts use pull-down refresh only, so a footer is made but never pulled.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
