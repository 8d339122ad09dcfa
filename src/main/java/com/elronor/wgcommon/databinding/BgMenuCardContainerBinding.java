/*
 * Binds the bg_menu_card_container layout: a RelativeLayout root with an inner RelativeLayout and
 * a RecyclerView. inflate builds the tree and hands it to bind. bind looks up rl_container and
 * then rlv_menu_item, and throws naming the first one missing, so both fields are always non-null
 * once an instance exists.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class BgMenuCardContainerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlContainer;

    /**
     * The RecyclerView found by R.id.rlv_menu_item. Callers must supply its adapter and layout
     * manager, since this class sets neither.
     */
    @NonNull
    public final RecyclerView rlvMenuItem;

    private BgMenuCardContainerBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlContainer, @NonNull RecyclerView rlvMenuItem) {
        this.rootView = rootView;
        this.rlContainer = rlContainer;
        this.rlvMenuItem = rlvMenuItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgMenuCardContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgMenuCardContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bg_menu_card_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgMenuCardContainerBinding bind(@NonNull View rootView) {
        String missingId;
        missing: {
            missingId = "rlContainer";
            // rl_container is checked first, so a layout missing both IDs reports rlContainer.
            RelativeLayout rlContainer = rootView.findViewById(R.id.rl_container);
            if (rlContainer == null) {
                break missing;
            }

            missingId = "rlvMenuItem";
            RecyclerView rlvMenuItem = rootView.findViewById(R.id.rlv_menu_item);
            if (rlvMenuItem == null) {
                break missing;
            }

            // The root is cast only after both lookups succeed, so a wrong root type surfaces as
            // ClassCastException, not as the missing-ID error.
            return new BgMenuCardContainerBinding((RelativeLayout) rootView, rlContainer,
                    rlvMenuItem);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
