/*
 * Wraps the root LinearLayout of the live_dialog_permission layout together with its close image
 * and its button text, so callers reach them through fields instead of repeated lookups. Both
 * inflate overloads lead into bind, which finds both children by ID and builds the object only
 * when both exist; otherwise it throws before any instance is created.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveDialogPermissionBinding implements ViewBinding {
    public final ImageView ivClose;
    public final TextView livePermissionDialogBtn;
    private final LinearLayout rootView;

    private LiveDialogPermissionBinding(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        this.rootView = linearLayout;
        this.ivClose = imageView;
        this.livePermissionDialogBtn = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LiveDialogPermissionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LiveDialogPermissionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false makes the call return the layout's own root rather
        // than the parent, which is what bind needs; the parent still supplies layout parameters,
        // and attaching happens separately below.
        View inflate = layoutInflater.inflate(R.layout.live_dialog_permission, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LiveDialogPermissionBinding bind(View view) {
        String str;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        if (imageView != null) {
            TextView textView = (TextView) view.findViewById(R.id.live_permission_dialog_btn);
            if (textView != null) {
                return new LiveDialogPermissionBinding((LinearLayout) view, imageView, textView);
            }
            str = "livePermissionDialogBtn";
        } else {
            str = "ivClose";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
