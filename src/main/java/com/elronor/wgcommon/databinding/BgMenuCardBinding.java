/*
 * Binds the bg_menu_card layout: a RelativeLayout root holding a single CardView. inflate creates
 * the tree, and bind finds the card or throws, then wraps both views.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class BgMenuCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardView;

    private BgMenuCardBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView) {
        this.rootView = rootView;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgMenuCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgMenuCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bg_menu_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgMenuCardBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            missingId = "cardView";
            // The layout ID is cardView in camel case, matching the field name, unlike the
            // underscored IDs in the other layouts.
            CardView cardView = rootView.findViewById(R.id.cardView);
            if (cardView == null) {
                break missing;
            }

            // Casting the root throws ClassCastException if the layout's top element is not a
            // RelativeLayout.
            return new BgMenuCardBinding((RelativeLayout) rootView, cardView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
