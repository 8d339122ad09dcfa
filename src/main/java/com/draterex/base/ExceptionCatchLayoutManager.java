package com.draterex.base;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that logs instead of crashing on the
 * IndexOutOfBoundsException RecyclerView throws when the adapter's data changed without notice.
 */
public class ExceptionCatchLayoutManager extends LinearLayoutManager {

    public ExceptionCatchLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("ExceptionCatchLM", "onLayoutChildren", e);
        }
    }
}
