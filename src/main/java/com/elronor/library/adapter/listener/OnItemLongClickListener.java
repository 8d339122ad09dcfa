package com.elronor.library.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.elronor.library.adapter.BaseQuickAdapter;

/**
 * Long click on a whole row. position is the index in the adapter's data; returning true consumes
 * the long click.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
