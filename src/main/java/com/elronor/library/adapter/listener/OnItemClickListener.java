package com.elronor.library.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.elronor.library.adapter.BaseQuickAdapter;

/**
 * Click on a whole row. position is the index in the adapter's data.
 */
public interface OnItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
