/*
 * Binds the live_dialog_prohibit_manage layout: a LinearLayout root holding a FlexboxLayout, add
 * and close images, an llFans container and two text views, exposed as public final fields. The
 * inflate overloads create the view tree and hand it to bind, which checks all six children before
 * calling the private constructor, so it either returns a complete binding or throws a
 * NullPointerException naming the missing field.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.wg.live.view.R;

public final class LiveDialogProhibitManageBinding implements ViewBinding {
    public final FlexboxLayout fl;
    public final ImageView ivAdd;
    public final ImageView ivClose;
    public final LinearLayout llFans;
    private final LinearLayout rootView;
    public final TextView tvMuted;
    public final TextView tvNum;

    /**
     * Parameters are matched by position: the two ImageViews arrive as add then close, and the two
     * TextViews as muted then num. bind must pass them in that order, or the fields would point at
     * the wrong views.
     */
    private LiveDialogProhibitManageBinding(LinearLayout linearLayout, FlexboxLayout flexboxLayout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout2, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.fl = flexboxLayout;
        this.ivAdd = imageView;
        this.ivClose = imageView2;
        this.llFans = linearLayout2;
        this.tvMuted = textView;
        this.tvNum = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LiveDialogProhibitManageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LiveDialogProhibitManageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so that the inflated root, not the parent, comes back and can be
        // given to bind; when z asks for attachment, the explicit addView below does it, which
        // needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.live_dialog_prohibit_manage, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LiveDialogProhibitManageBinding bind(View view) {
        String str;
        FlexboxLayout flexboxLayout = (FlexboxLayout) view.findViewById(R.id.fl);
        if (flexboxLayout != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_add);
            if (imageView != null) {
                ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_close);
                if (imageView2 != null) {
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_fans);
                    if (linearLayout != null) {
                        TextView textView = (TextView) view.findViewById(R.id.tv_muted);
                        if (textView != null) {
                            TextView textView2 = (TextView) view.findViewById(R.id.tv_num);
                            if (textView2 != null) {
                                return new LiveDialogProhibitManageBinding((LinearLayout) view, flexboxLayout, imageView, imageView2, linearLayout, textView, textView2);
                            }
                            str = "tvNum";
                        } else {
                            str = "tvMuted";
                        }
                    } else {
                        str = "llFans";
                    }
                } else {
                    str = "ivClose";
                }
            } else {
                str = "ivAdd";
            }
        } else {
            str = "fl";
        }
        // Reached only when a lookup returned null; str holds the field name of the first missing
        // child, in the order fl, ivAdd, ivClose, llFans, tvMuted, tvNum.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
