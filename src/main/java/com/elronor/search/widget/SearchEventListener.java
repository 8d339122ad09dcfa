/*
 * Callbacks for a submitted search, a cleared input and realtime search text.
 */
package com.elronor.search.widget;

import com.yalantis.ucrop.entity.LocalMedia;

public interface SearchEventListener {
    void onSearch(String text, String source, long vipId, LocalMedia localMedia);

    void onClear();

    void onRealtimeSearch(String text);
}
