/*
 * Gives typed access to the view_antifold2 resource, a RelativeLayout root holding one TextView
 * with ID line_antifold. Inflating with either overload funnels into bind, which returns an
 * instance only when that TextView is found.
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
 * A view binding class for the view layout <var>view_antifold2</var>
 */
public final class ViewAntifold2Binding implements ViewBinding {
    /**
     * getRoot returns this with the RelativeLayout type, so callers can add it to a container
     * without a cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView lineAntifold;

    private ViewAntifold2Binding(@NonNull RelativeLayout rootView,
            @NonNull TextView lineAntifold) {
        this.rootView = rootView;
        this.lineAntifold = lineAntifold;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAntifold2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAntifold2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; when attachToParent is true it is added to parent
        // here, which then must not be null.
        View root = inflater.inflate(R.layout.view_antifold2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAntifold2Binding bind(@NonNull View rootView) {
        int id;
        String missingId;
        missingId: {
            id = R.id.line_antifold;
            missingId = "lineAntifold";
            TextView lineAntifold = rootView.findViewById(id);
            if (lineAntifold == null) {
                break missingId;
            }

            // The cast means bind accepts only a RelativeLayout as the root view.
            return new ViewAntifold2Binding((RelativeLayout) rootView, lineAntifold);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
