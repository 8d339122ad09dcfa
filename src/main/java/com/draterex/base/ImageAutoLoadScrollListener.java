package com.draterex.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Pauses Glide's image requests while the list flings and resumes them when it settles, so
 * images load for the rows the user stops at.
 */
public abstract class ImageAutoLoadScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Context context = recyclerView.getContext();
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(context).pauseRequests();
        } else {
            Glide.with(context).resumeRequests();
        }
    }
}
