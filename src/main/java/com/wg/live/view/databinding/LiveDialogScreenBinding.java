/*
 * Maps the live_dialog_screen layout onto eleven public fields: a close image, four RecyclerViews,
 * five TextViews and a bottom View, all held under a LinearLayout root. Data flows one way:
 * inflate builds the tree from the layout resource, then bind walks it by ID and, once every child
 * is found, passes them to the private constructor, which stores them without further checks. No
 * field is reassigned after construction, so the references stay tied to the tree that was bound;
 * binding a different tree means calling bind again.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveDialogScreenBinding implements ViewBinding {
    public final ImageView ivClose;
    public final RecyclerView rvDistribution;
    public final RecyclerView rvFrom;
    public final RecyclerView rvRecord;
    public final RecyclerView rvTime;
    private final LinearLayout rootView;
    public final TextView tvClear;
    public final TextView tvConfirm;
    public final TextView tvEndTime;
    public final TextView tvReset;
    public final TextView tvStartTime;
    public final View viewBottom;

    /**
     * Arguments are matched by position, and the four RecyclerViews and five TextViews share
     * types, so a swapped argument in bind would compile yet tie, say, rvFrom to the
     * rv_distribution view. The order here is distribution, from, record, time, then clear,
     * confirm, end time, reset, start time.
     */
    private LiveDialogScreenBinding(LinearLayout linearLayout, ImageView imageView, RecyclerView recyclerView, RecyclerView recyclerView2, RecyclerView recyclerView3, RecyclerView recyclerView4, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view) {
        this.rootView = linearLayout;
        this.ivClose = imageView;
        this.rvDistribution = recyclerView;
        this.rvFrom = recyclerView2;
        this.rvRecord = recyclerView3;
        this.rvTime = recyclerView4;
        this.tvClear = textView;
        this.tvConfirm = textView2;
        this.tvEndTime = textView3;
        this.tvReset = textView4;
        this.tvStartTime = textView5;
        this.viewBottom = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LiveDialogScreenBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with attach false yields a detached tree whose root gets no layout
        // parameters from any parent; the caller decides where to add it.
        return inflate(layoutInflater, null, false);
    }

    public static LiveDialogScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflation never attaches directly, so the returned view is the layout root that bind
        // casts to LinearLayout; when z is true it is added to viewGroup afterwards, which then
        // must not be null.
        View inflate = layoutInflater.inflate(R.layout.live_dialog_screen, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each nested check guards one findViewById, in field order from ivClose through viewBottom;
     * the first null skips every later lookup and records its field name. If tv_end_time is
     * missing while the eight views before it exist, str becomes tvEndTime, and tv_reset,
     * tv_start_time and view_bottom are never queried.
     */
    public static LiveDialogScreenBinding bind(View view) {
        String str;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        if (imageView != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_distribution);
            if (recyclerView != null) {
                RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.rv_from);
                if (recyclerView2 != null) {
                    RecyclerView recyclerView3 = (RecyclerView) view.findViewById(R.id.rv_record);
                    if (recyclerView3 != null) {
                        RecyclerView recyclerView4 = (RecyclerView) view.findViewById(R.id.rv_time);
                        if (recyclerView4 != null) {
                            TextView textView = (TextView) view.findViewById(R.id.tv_clear);
                            if (textView != null) {
                                TextView textView2 = (TextView) view.findViewById(R.id.tv_confirm);
                                if (textView2 != null) {
                                    TextView textView3 = (TextView) view.findViewById(R.id.tv_end_time);
                                    if (textView3 != null) {
                                        TextView textView4 = (TextView) view.findViewById(R.id.tv_reset);
                                        if (textView4 != null) {
                                            TextView textView5 = (TextView) view.findViewById(R.id.tv_start_time);
                                            if (textView5 != null) {
                                                View findViewById = view.findViewById(R.id.view_bottom);
                                                if (findViewById != null) {
                                                    return new LiveDialogScreenBinding((LinearLayout) view, imageView, recyclerView, recyclerView2, recyclerView3, recyclerView4, textView, textView2, textView3, textView4, textView5, findViewById);
                                                }
                                                str = "viewBottom";
                                            } else {
                                                str = "tvStartTime";
                                            }
                                        } else {
                                            str = "tvReset";
                                        }
                                    } else {
                                        str = "tvEndTime";
                                    }
                                } else {
                                    str = "tvConfirm";
                                }
                            } else {
                                str = "tvClear";
                            }
                        } else {
                            str = "rvTime";
                        }
                    } else {
                        str = "rvRecord";
                    }
                } else {
                    str = "rvFrom";
                }
            } else {
                str = "rvDistribution";
            }
        } else {
            str = "ivClose";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
