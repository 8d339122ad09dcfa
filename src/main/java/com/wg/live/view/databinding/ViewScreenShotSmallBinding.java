/*
 * Wraps the inflated screenshot small-card layout, whose root is a ConstraintLayout holding one
 * ImageView, so callers reach that icon without their own lookups. Both inflate overloads end in
 * bind, which finds the icon by ID and builds the instance through the private constructor.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

/**
 * 截屏 -> 小卡片
 */
public final class ViewScreenShotSmallBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconScreenShot;

    private ViewScreenShotSmallBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ImageView iconScreenShot) {
        this.rootView = rootView;
        this.iconScreenShot = iconScreenShot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewScreenShotSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewScreenShotSmallBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and then adds the view by hand, so the returned root
        // is always the layout itself; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_screen_shot_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewScreenShotSmallBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out to one throw naming the missing field,
        // instead of returning a half-filled binding.
        missingId:
        {
            id = R.id.icon_screen_shot;
            ImageView iconScreenShot = (ImageView) rootView.findViewById(id);
            if (iconScreenShot == null) {
                break missingId;
            }

            // The root is cast without a check, so bind only works on a view whose root is a
            // ConstraintLayout.
            return new ViewScreenShotSmallBinding((ConstraintLayout) rootView, iconScreenShot);
        }
        String missingId = "iconScreenShot";
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
