/*
 * Callback interface whose single method passes a SearchViewOption to the code that runs the
 * search.
 */
package com.elronor.search.utils;

import com.elronor.search.widget.SearchViewOption;

public interface SearchRecentCallBack {
    void onSearch(SearchViewOption option);
}
