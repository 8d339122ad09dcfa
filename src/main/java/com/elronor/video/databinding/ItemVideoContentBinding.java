/*
 * Turns the item_video_content layout into typed fields: a RelativeLayout root, an inner
 * RelativeLayout, a Lottie icon and two TextViews. Callers obtain it through inflate, which builds
 * the tree and passes it to bind, or by calling bind on an existing tree. bind checks the four
 * children in order and stops at the first absent one. The resulting object never changes its
 * references and keeps the views reachable as long as it is held.
 */
package com.elronor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.video.R;

public final class ItemVideoContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Resolved by ID through findViewById, which also matches the root itself, so this equals
     * getRoot only if the root carries rl_menu_item.
     */
    @NonNull
    public final RelativeLayout rlMenuItem;

    /**
     * A LottieAnimationView rather than a plain ImageView, so the icon can be animated through the
     * Lottie API.
     */
    @NonNull
    public final LottieAnimationView videoContentIcon;

    @NonNull
    public final TextView videoContentTitle;

    @NonNull
    public final TextView videoContentTotal;

    private ItemVideoContentBinding(@NonNull RelativeLayout rootView,
                                    @NonNull RelativeLayout rlMenuItem,
                                    @NonNull LottieAnimationView videoContentIcon, @NonNull TextView videoContentTitle,
                                    @NonNull TextView videoContentTotal) {
        this.rootView = rootView;
        this.rlMenuItem = rlMenuItem;
        this.videoContentIcon = videoContentIcon;
        this.videoContentTitle = videoContentTitle;
        this.videoContentTotal = videoContentTotal;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoContentBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent only for layout params keeps bind working on the item root, since
        // inflating with attach set to true would return the parent instead. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_video_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoContentBinding bind(@NonNull View rootView) {
        // Holds the binding name of the first required view that is missing.
        String missingId;
        // Any null lookup breaks out to the throw, so reaching the return proves that all four
        // views were found.
        missingId:
        {
            missingId = "rlMenuItem";
            RelativeLayout rlMenuItem = rootView.findViewById(R.id.rl_menu_item);
            if (rlMenuItem == null) {
                break missingId;
            }

            missingId = "videoContentIcon";
            LottieAnimationView videoContentIcon = rootView.findViewById(R.id.video_content_icon);
            if (videoContentIcon == null) {
                break missingId;
            }

            missingId = "videoContentTitle";
            TextView videoContentTitle = rootView.findViewById(R.id.video_content_title);
            if (videoContentTitle == null) {
                break missingId;
            }

            missingId = "videoContentTotal";
            TextView videoContentTotal = rootView.findViewById(R.id.video_content_total);
            if (videoContentTotal == null) {
                break missingId;
            }

            // The root is cast without a check and must be a RelativeLayout.
            return new ItemVideoContentBinding((RelativeLayout) rootView, rlMenuItem,
                    videoContentIcon, videoContentTitle, videoContentTotal);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
