/*
 * Binds the item_card_array layout to typed fields: a LinearLayout root, a try button, a
 * FrameLayout background, a Lottie animation view, an inner LinearLayout, a title and two plain
 * View placeholders. inflate creates the tree and delegates to bind. bind resolves the seven
 * children by ID in declaration order and returns a binding only when all of them exist. Because
 * each view is resolved once, callers can keep this object and read the fields without repeated
 * findViewById searches.
 */
package com.elronor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.video.R;

public final class ItemCardArrayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnTry;

    @NonNull
    public final FrameLayout imgVideoPlayingBg;

    /**
     * Typed as LottieAnimationView, so callers can drive its animation rather than treat it as a
     * static image.
     */
    @NonNull
    public final LottieAnimationView ivArrayVideoPlay;

    @NonNull
    public final LinearLayout llItem;

    @NonNull
    public final TextView tvVideoTitle;

    /**
     * Declared as a base View, so only View methods such as visibility changes are available
     * without a cast.
     */
    @NonNull
    public final View viewHide1;

    @NonNull
    public final View viewHide2;

    private ItemCardArrayBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTry,
                                 @NonNull FrameLayout imgVideoPlayingBg,
                                 @NonNull LottieAnimationView ivArrayVideoPlay,
                                 @NonNull LinearLayout llItem, @NonNull TextView tvVideoTitle,
                                 @NonNull View viewHide1, @NonNull View viewHide2) {
        this.rootView = rootView;
        this.btnTry = btnTry;
        this.imgVideoPlayingBg = imgVideoPlayingBg;
        this.ivArrayVideoPlay = ivArrayVideoPlay;
        this.llItem = llItem;
        this.tvVideoTitle = tvVideoTitle;
        this.viewHide1 = viewHide1;
        this.viewHide2 = viewHide2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardArrayBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent-derived layout params, for callers that
        // attach it themselves later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCardArrayBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching below, rather than during
        // inflation, means bind receives the item root instead of the parent. attachToParent true
        // with a null parent throws.
        View root = inflater.inflate(R.layout.item_card_array, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardArrayBinding bind(@NonNull View rootView) {
        // Holds the binding name of the first required view that is missing.
        String missingId;
        // The first null lookup breaks out to the throw. If view_hide_1 and view_hide_2 were both
        // absent, only "viewHide1" would be reported, because the search stops there.
        missingId:
        {
            missingId = "btnTry";
            TextView btnTry = rootView.findViewById(R.id.btn_try);
            if (btnTry == null) {
                break missingId;
            }

            missingId = "imgVideoPlayingBg";
            FrameLayout imgVideoPlayingBg = rootView.findViewById(R.id.img_video_playing_bg);
            if (imgVideoPlayingBg == null) {
                break missingId;
            }

            missingId = "ivArrayVideoPlay";
            LottieAnimationView ivArrayVideoPlay = rootView.findViewById(R.id.iv_array_video_play);
            if (ivArrayVideoPlay == null) {
                break missingId;
            }

            missingId = "llItem";
            LinearLayout llItem = rootView.findViewById(R.id.ll_item);
            if (llItem == null) {
                break missingId;
            }

            missingId = "tvVideoTitle";
            TextView tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
            if (tvVideoTitle == null) {
                break missingId;
            }

            missingId = "viewHide1";
            View viewHide1 = rootView.findViewById(R.id.view_hide_1);
            if (viewHide1 == null) {
                break missingId;
            }

            missingId = "viewHide2";
            View viewHide2 = rootView.findViewById(R.id.view_hide_2);
            if (viewHide2 == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException before any
            // binding exists.
            return new ItemCardArrayBinding((LinearLayout) rootView, btnTry, imgVideoPlayingBg,
                    ivArrayVideoPlay, llItem, tvVideoTitle, viewHide1, viewHide2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
