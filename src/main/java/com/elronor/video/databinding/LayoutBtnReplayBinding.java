/*
 * Binds layout_btn_replay, a LinearLayout holding a replay ImageView and a replay TextView.
 * inflate builds the tree and calls bind. bind requires both children and otherwise throws
 * NullPointerException naming the missing one.
 */
package com.elronor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.video.R;

public final class LayoutBtnReplayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgVideoCompleteReplay;

    @NonNull
    public final TextView tvVideoCompleteReplay;

    /**
     * Reached only from bind after both lookups succeed, so neither field can be null.
     */
    private LayoutBtnReplayBinding(@NonNull LinearLayout rootView,
                                   @NonNull ImageView imgVideoCompleteReplay,
                                   @NonNull TextView tvVideoCompleteReplay) {
        this.rootView = rootView;
        this.imgVideoCompleteReplay = imgVideoCompleteReplay;
        this.tvVideoCompleteReplay = tvVideoCompleteReplay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBtnReplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBtnReplayBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns this layout's own root for bind. The later
        // addView attaches it only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_btn_replay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBtnReplayBinding bind(@NonNull View rootView) {
        // Holds the binding name of the first required view that is missing.
        String missingId;
        // The image is looked up first, then the text, so if both are absent the message names
        // only imgVideoCompleteReplay.
        missingId:
        {
            missingId = "imgVideoCompleteReplay";
            ImageView imgVideoCompleteReplay = rootView.findViewById(R.id.img_video_complete_replay);
            if (imgVideoCompleteReplay == null) {
                break missingId;
            }

            missingId = "tvVideoCompleteReplay";
            TextView tvVideoCompleteReplay = rootView.findViewById(R.id.tv_video_complete_replay);
            if (tvVideoCompleteReplay == null) {
                break missingId;
            }

            // A ClassCastException results if rootView is not a LinearLayout.
            return new LayoutBtnReplayBinding((LinearLayout) rootView, imgVideoCompleteReplay,
                    tvVideoCompleteReplay);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
