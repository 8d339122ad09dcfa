/*
 * Gives typed access to the minicard_six_layout resource, whose ConstraintLayout root contains two
 * sections that share one layout. bind finds each section by ID and wraps it with
 * LayoutLinearThreeIvBinding.bind, so callers reach the views inside each section through the
 * nested binding rather than through raw views. The first section is found and wrapped before the
 * third is looked up, and a missing section stops the process with a NullPointerException naming
 * it.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

/**
 * A view binding class for the view layout <var>minicard_six_layout</var>
 */
public final class MinicardSixLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the view with ID first_layout; the inner views are reached through its
     * own fields.
     */
    @NonNull
    public final LayoutLinearThreeIvBinding firstLayout;

    @NonNull
    public final LayoutLinearThreeIvBinding thirdLayout;

    private MinicardSixLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutLinearThreeIvBinding firstLayout,
            @NonNull LayoutLinearThreeIvBinding thirdLayout) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MinicardSixLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MinicardSixLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.minicard_six_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MinicardSixLayoutBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        missingId: {
            id = R.id.first_layout;
            missingId = "firstLayout";
            // Looked up as a plain View because only the nested binding needs its concrete type.
            View firstLayout = rootView.findViewById(id);
            if (firstLayout == null) {
                break missingId;
            }
            LayoutLinearThreeIvBinding binding_firstLayout = LayoutLinearThreeIvBinding.bind(firstLayout);

            id = R.id.third_layout;
            missingId = "thirdLayout";
            View thirdLayout = rootView.findViewById(id);
            if (thirdLayout == null) {
                break missingId;
            }
            LayoutLinearThreeIvBinding binding_thirdLayout = LayoutLinearThreeIvBinding.bind(thirdLayout);

            return new MinicardSixLayoutBinding((ConstraintLayout) rootView,
                    binding_firstLayout, binding_thirdLayout);
        }
        // For example, a tree with first_layout but no third_layout fails here with the message
        // ending in thirdLayout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
