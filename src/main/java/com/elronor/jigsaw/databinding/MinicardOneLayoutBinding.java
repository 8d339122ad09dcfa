/*
 * Gives typed access to the minicard_one_layout resource, whose ConstraintLayout root holds one
 * JigsawImageLayout. The inflate overloads build the tree and pass it to bind, which finds the
 * child by ID and throws when it is missing, so an instance never holds a null view.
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
 * A view binding class for the view layout <var>minicard_one_layout</var>
 */
public final class MinicardOneLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final JigsawImageLayout firstIv;

    private MinicardOneLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull JigsawImageLayout firstIv) {
        this.rootView = rootView;
        this.firstIv = firstIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MinicardOneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MinicardOneLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater so the parent only supplies layout parameters; attaching
        // happens on the next line, which needs a non-null parent.
        View root = inflater.inflate(R.layout.minicard_one_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MinicardOneLayoutBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // A failed lookup breaks out of this labeled block, skipping the return and reaching the
        // throw with missingId set to firstIv.
        missingId: {
            id = R.id.first_iv;
            missingId = "firstIv";
            JigsawImageLayout firstIv = rootView.findViewById(id);
            if (firstIv == null) {
                break missingId;
            }

            return new MinicardOneLayoutBinding((ConstraintLayout) rootView, firstIv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
