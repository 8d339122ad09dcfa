/*
 * Wraps the activity_wg_video_play layout so callers get its LinearLayout root and its
 * FloatingVideo child as typed fields instead of looking them up by ID. Either inflate overload
 * builds the view tree and passes it to bind. bind resolves the child once and throws if it is
 * absent, so every instance holds non-null views.
 */
package com.elronor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.video.R;
import com.elronor.video.view.FloatingVideo;

public final class ActivityWgVideoPlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FloatingVideo videoPlayer;

    private ActivityWgVideoPlayBinding(@NonNull LinearLayout rootView,
                                       @NonNull FloatingVideo videoPlayer) {
        this.rootView = rootView;
        this.videoPlayer = videoPlayer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWgVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWgVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but attaching later lets the inflater give the root layout params
        // generated from the parent. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.activity_wg_video_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWgVideoPlayBinding bind(@NonNull View rootView) {
        // Holds the binding name of the first required view that is missing.
        String missingId;
        // A break out of this labeled block skips the return and lands on the throw, which reports
        // whichever name missingId held last.
        missingId:
        {
            missingId = "videoPlayer";
            FloatingVideo videoPlayer = rootView.findViewById(R.id.video_player);
            if (videoPlayer == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound view is not a LinearLayout.
            return new ActivityWgVideoPlayBinding((LinearLayout) rootView, videoPlayer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
