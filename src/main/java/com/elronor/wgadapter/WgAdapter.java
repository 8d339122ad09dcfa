/*
 * Entry point that forwards to AdapterBuilder.with to start a builder for a RecyclerView.
 */
package com.elronor.wgadapter;

import androidx.recyclerview.widget.RecyclerView;

public class WgAdapter {
    public static AdapterBuilder with(RecyclerView recyclerView) {
        return AdapterBuilder.with(recyclerView);
    }
}
