/*
 * Gives typed access to the views of the minicard_four_layout resource: a ConstraintLayout root,
 * two nested ConstraintLayouts and four JigsawImageLayout children. Both inflate overloads build
 * the view tree and hand it to bind, and bind can also wrap a tree inflated elsewhere. bind
 * resolves each child by resource ID and calls the private constructor only when all six lookups
 * succeed, so an instance never holds a null view.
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
import com.elronor.jigsaw.view.widget.JigsawImageLayout;

/**
 * A view binding class for the view layout <var>minicard_four_layout</var>
 */
public final class MinicardFourLayoutBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final JigsawImageLayout firstIv;

    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final JigsawImageLayout fourIv;

    @NonNull
    public final JigsawImageLayout secondIv;

    @NonNull
    public final ConstraintLayout secondLayout;

    @NonNull
    public final JigsawImageLayout thirdIv;

    private MinicardFourLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull JigsawImageLayout firstIv, @NonNull ConstraintLayout firstLayout,
            @NonNull JigsawImageLayout fourIv, @NonNull JigsawImageLayout secondIv,
            @NonNull ConstraintLayout secondLayout, @NonNull JigsawImageLayout thirdIv) {
        this.rootView = rootView;
        this.firstIv = firstIv;
        this.firstLayout = firstLayout;
        this.fourIv = fourIv;
        this.secondIv = secondIv;
        this.secondLayout = secondLayout;
        this.thirdIv = thirdIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root is inflated with no container and stays detached.
     */
    @NonNull
    public static MinicardFourLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets false for attaching, so parent, when given, only supplies the
     * root's layout parameters; addView is done here only if attachToParent is true, so parent
     * must be non-null whenever attachToParent is true.
     */
    @NonNull
    public static MinicardFourLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.minicard_four_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MinicardFourLayoutBinding bind(@NonNull View rootView) {
        // id and missingId are overwritten before each lookup, so after a failed lookup they still
        // name the view that was not found.
        int id;
        String missingId;
        missingId: {
            id = R.id.first_iv;
            missingId = "firstIv";
            JigsawImageLayout firstIv = rootView.findViewById(id);
            if (firstIv == null) {
                break missingId;
            }

            id = R.id.first_layout;
            missingId = "firstLayout";
            ConstraintLayout firstLayout = rootView.findViewById(id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.four_iv;
            missingId = "fourIv";
            JigsawImageLayout fourIv = rootView.findViewById(id);
            if (fourIv == null) {
                break missingId;
            }

            id = R.id.second_iv;
            missingId = "secondIv";
            JigsawImageLayout secondIv = rootView.findViewById(id);
            if (secondIv == null) {
                break missingId;
            }

            id = R.id.second_layout;
            missingId = "secondLayout";
            ConstraintLayout secondLayout = rootView.findViewById(id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.third_iv;
            missingId = "thirdIv";
            JigsawImageLayout thirdIv = rootView.findViewById(id);
            if (thirdIv == null) {
                break missingId;
            }

            // rootView is cast here, so bind requires it to be a ConstraintLayout.
            return new MinicardFourLayoutBinding((ConstraintLayout) rootView, firstIv, firstLayout,
                    fourIv, secondIv, secondLayout, thirdIv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
