/*
 * Gives typed access to the view_antifold4 resource, whose RelativeLayout root holds two TextViews
 * with IDs line_antifold and line_antifold2. The inflate overloads create the tree and pass it to
 * bind; bind can also wrap a tree inflated elsewhere, as long as its root is a RelativeLayout.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

/**
 * A view binding class for the view layout <var>view_antifold4</var>
 */
public final class ViewAntifold4Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView lineAntifold;

    @NonNull
    public final TextView lineAntifold2;

    /**
     * Private, so instances come only from bind, which has already checked both views for null.
     */
    private ViewAntifold4Binding(@NonNull RelativeLayout rootView,
            @NonNull TextView lineAntifold, @NonNull TextView lineAntifold2) {
        this.rootView = rootView;
        this.lineAntifold = lineAntifold;
        this.lineAntifold2 = lineAntifold2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAntifold4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout parameters for the root even when attachToParent is false; when it is
     * true, parent is required because addView is called on it.
     */
    @NonNull
    public static ViewAntifold4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_antifold4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAntifold4Binding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Each failed lookup breaks out of this block to the throw, so the second lookup runs only
        // after the first succeeds.
        missingId: {
            id = R.id.line_antifold;
            missingId = "lineAntifold";
            TextView lineAntifold = rootView.findViewById(id);
            if (lineAntifold == null) {
                break missingId;
            }

            id = R.id.line_antifold2;
            missingId = "lineAntifold2";
            TextView lineAntifold2 = rootView.findViewById(id);
            if (lineAntifold2 == null) {
                break missingId;
            }

            return new ViewAntifold4Binding((RelativeLayout) rootView, lineAntifold, lineAntifold2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
