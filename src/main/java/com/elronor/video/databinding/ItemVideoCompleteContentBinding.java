/*
 * Maps the item_video_complete_content layout onto a RelativeLayout root with a play ImageView and
 * two TextViews for title and total. inflate produces the tree and calls bind, which finds the
 * three children in a fixed order. bind either builds the binding or throws, naming the first
 * missing view. Instances hold no other state, so one binding corresponds to one inflated tree.
 */
package com.elronor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.video.R;

public final class ItemVideoCompleteContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView videoCompleteContentPlay;

    @NonNull
    public final TextView videoCompleteContentTitle;

    @NonNull
    public final TextView videoCompleteContentTotal;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ItemVideoCompleteContentBinding(@NonNull RelativeLayout rootView,
                                            @NonNull ImageView videoCompleteContentPlay, @NonNull TextView videoCompleteContentTitle,
                                            @NonNull TextView videoCompleteContentTotal) {
        this.rootView = rootView;
        this.videoCompleteContentPlay = videoCompleteContentPlay;
        this.videoCompleteContentTitle = videoCompleteContentTitle;
        this.videoCompleteContentTotal = videoCompleteContentTotal;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoCompleteContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoCompleteContentBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root, which bind needs.
        // addView below attaches it only on request and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_video_complete_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoCompleteContentBinding bind(@NonNull View rootView) {
        // Holds the binding name of the first required view that is missing.
        String missingId;
        // missingId is assigned before any break, so the throw after the block always has a name.
        // For example, a missing video_complete_content_total yields "Missing required view with
        // ID: videoCompleteContentTotal".
        missingId:
        {
            missingId = "videoCompleteContentPlay";
            ImageView videoCompleteContentPlay = rootView.findViewById(R.id.video_complete_content_play);
            if (videoCompleteContentPlay == null) {
                break missingId;
            }

            missingId = "videoCompleteContentTitle";
            TextView videoCompleteContentTitle = rootView.findViewById(R.id.video_complete_content_title);
            if (videoCompleteContentTitle == null) {
                break missingId;
            }

            missingId = "videoCompleteContentTotal";
            TextView videoCompleteContentTotal = rootView.findViewById(R.id.video_complete_content_total);
            if (videoCompleteContentTotal == null) {
                break missingId;
            }

            // Fails with ClassCastException if rootView is not a RelativeLayout.
            return new ItemVideoCompleteContentBinding((RelativeLayout) rootView,
                    videoCompleteContentPlay, videoCompleteContentTitle, videoCompleteContentTotal);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
