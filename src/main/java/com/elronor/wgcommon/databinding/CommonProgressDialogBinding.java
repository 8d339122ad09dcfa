/*
 * Binds the common_progress_dialog layout, a RelativeLayout root holding one ProgressBar. inflate
 * creates the tree and passes it to bind. bind finds the ios_loading bar or throws
 * NullPointerException naming iosLoading, then stores it alongside the root.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class CommonProgressDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar iosLoading;

    private CommonProgressDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar iosLoading) {
        this.rootView = rootView;
        this.iosLoading = iosLoading;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonProgressDialogBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            missingId = "iosLoading";
            // The lookup searches the whole tree under the root, so the bar can sit at any depth.
            ProgressBar iosLoading = rootView.findViewById(R.id.ios_loading);
            if (iosLoading == null) {
                break missing;
            }

            // The root cast requires the layout's top element to be a RelativeLayout, or
            // ClassCastException is thrown here.
            return new CommonProgressDialogBinding((RelativeLayout) rootView, iosLoading);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
