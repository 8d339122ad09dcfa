/*
 * Holds typed references to the views of the live_dialog_prohibit_fans layout, whose root is a
 * RelativeLayout containing a back image, a title bar with its text, an rvFans list and an llEmpty
 * container. Construction goes only through bind, reached directly or through the inflate
 * overloads, and the private constructor just stores the views it is handed, so an instance never
 * holds a null child.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveDialogProhibitFansBinding implements ViewBinding {
    public final ImageView ivBack;
    public final LinearLayout llEmpty;
    public final RelativeLayout rlTitle;
    public final RecyclerView rvFans;
    private final RelativeLayout rootView;
    public final TextView tvTitle;

    private LiveDialogProhibitFansBinding(RelativeLayout relativeLayout, ImageView imageView, LinearLayout linearLayout, RelativeLayout relativeLayout2, RecyclerView recyclerView, TextView textView) {
        this.rootView = relativeLayout;
        this.ivBack = imageView;
        this.llEmpty = linearLayout;
        this.rlTitle = relativeLayout2;
        this.rvFans = recyclerView;
        this.tvTitle = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LiveDialogProhibitFansBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LiveDialogProhibitFansBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Here the parent only supplies layout parameters; when z is true the parent must also be
        // non-null, because addView is then called on it.
        View inflate = layoutInflater.inflate(R.layout.live_dialog_prohibit_fans, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each child is searched within view by ID in a fixed order, and the first one not found
     * decides the exception: with iv_back and ll_empty present but rl_title absent, the message
     * ends in rlTitle and the later IDs are never checked. The casts also require view to be a
     * RelativeLayout and each child to have its declared type.
     */
    public static LiveDialogProhibitFansBinding bind(View view) {
        String str;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_back);
        if (imageView != null) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
            if (linearLayout != null) {
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
                if (relativeLayout != null) {
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_fans);
                    if (recyclerView != null) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_title);
                        if (textView != null) {
                            return new LiveDialogProhibitFansBinding((RelativeLayout) view, imageView, linearLayout, relativeLayout, recyclerView, textView);
                        }
                        str = "tvTitle";
                    } else {
                        str = "rvFans";
                    }
                } else {
                    str = "rlTitle";
                }
            } else {
                str = "llEmpty";
            }
        } else {
            str = "ivBack";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
