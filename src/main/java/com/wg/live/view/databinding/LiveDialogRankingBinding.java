/*
 * Gives typed access to the live_dialog_ranking layout: a LinearLayout root with a close image, a
 * SmartRefreshLayout, an rvGoods list and a plain view called viewBottom. Callers either inflate,
 * which builds the tree and binds it, or call bind on an existing tree; in both cases the object
 * exists only if all four children were found.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wg.live.view.R;

public final class LiveDialogRankingBinding implements ViewBinding {
    public final ImageView ivClose;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvGoods;
    private final LinearLayout rootView;
    /**
     * Typed as a plain View, so any widget carrying the view_bottom ID satisfies bind without a
     * cast.
     */
    public final View viewBottom;

    private LiveDialogRankingBinding(LinearLayout linearLayout, ImageView imageView, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, View view) {
        this.rootView = linearLayout;
        this.ivClose = imageView;
        this.refreshLayout = smartRefreshLayout;
        this.rvGoods = recyclerView;
        this.viewBottom = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LiveDialogRankingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LiveDialogRankingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.live_dialog_ranking, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups run in the order close image, refresh layout, list, bottom view, and stop at the
     * first miss; if only view_bottom is absent, the exception message ends in viewBottom. The
     * final cast means view itself must be a LinearLayout.
     */
    public static LiveDialogRankingBinding bind(View view) {
        String str;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        if (imageView != null) {
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            if (smartRefreshLayout != null) {
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_goods);
                if (recyclerView != null) {
                    View findViewById = view.findViewById(R.id.view_bottom);
                    if (findViewById != null) {
                        return new LiveDialogRankingBinding((LinearLayout) view, imageView, smartRefreshLayout, recyclerView, findViewById);
                    }
                    str = "viewBottom";
                } else {
                    str = "rvGoods";
                }
            } else {
                str = "refreshLayout";
            }
        } else {
            str = "ivClose";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
