/*
 * A RecyclerView that sets a LinearLayoutManager, vertical by default, in every constructor, so
 * whether it is built in code or from XML, callers only have to supply an adapter.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiveTrendsView extends RecyclerView {
    public LiveTrendsView(Context context) {
        super(context);
        init(context);
    }

    public LiveTrendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTrendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }
}
