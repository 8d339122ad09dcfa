/*
 * Binds the bg_copy_and_share_pop layout, whose root must be a LinearLayout containing the views
 * tv_copy_title and tv_share_wx. inflate builds the tree and passes it to bind. bind finds both
 * text views or throws naming the first one missing, and the private constructor then stores them.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class BgCopyAndSharePopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCopyTitle;

    @NonNull
    public final TextView tvShareWx;

    private BgCopyAndSharePopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCopyTitle,
            @NonNull TextView tvShareWx) {
        this.rootView = rootView;
        this.tvCopyTitle = tvCopyTitle;
        this.tvShareWx = tvShareWx;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgCopyAndSharePopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgCopyAndSharePopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflating, so bind gets the popup's own root; a true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.bg_copy_and_share_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgCopyAndSharePopBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            missingId = "tvCopyTitle";
            TextView tvCopyTitle = rootView.findViewById(R.id.tv_copy_title);
            if (tvCopyTitle == null) {
                break missing;
            }

            missingId = "tvShareWx";
            TextView tvShareWx = rootView.findViewById(R.id.tv_share_wx);
            if (tvShareWx == null) {
                break missing;
            }

            return new BgCopyAndSharePopBinding((LinearLayout) rootView, tvCopyTitle, tvShareWx);
        }
        // Reached only by a break, with missingId holding "tvCopyTitle" or "tvShareWx", whichever
        // was checked first and missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
