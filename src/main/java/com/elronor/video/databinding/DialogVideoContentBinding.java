/*
 * Gives typed access to the dialog_video_content layout: a RelativeLayout root, a close TextView,
 * an ImageView, two nested RelativeLayouts and a RecyclerView. Callers get an instance from
 * inflate, which builds the tree and forwards it to bind, or they call bind directly on a tree
 * inflated elsewhere. bind looks up the five views in a fixed order and builds the binding only
 * when all are present, so the public fields are non-null once constructed. Because the fields are
 * final, a binding stays tied to the tree it was built from.
 */
package com.elronor.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.video.R;

public final class DialogVideoContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnVideoContentClose;

    @NonNull
    public final ImageView imgSpirit;

    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final RelativeLayout rvDialogVideoContent;

    @NonNull
    public final RecyclerView rvVideoContentList;

    private DialogVideoContentBinding(@NonNull RelativeLayout rootView,
                                      @NonNull TextView btnVideoContentClose, @NonNull ImageView imgSpirit,
                                      @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rvDialogVideoContent,
                                      @NonNull RecyclerView rvVideoContentList) {
        this.rootView = rootView;
        this.btnVideoContentClose = btnVideoContentClose;
        this.imgSpirit = imgSpirit;
        this.rlRoot = rlRoot;
        this.rvDialogVideoContent = rvDialogVideoContent;
        this.rvVideoContentList = rvVideoContentList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVideoContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVideoContentBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent while attaching by hand lets the root take layout params generated from
        // parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_video_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVideoContentBinding bind(@NonNull View rootView) {
        // Holds the binding name of the first required view that is missing.
        String missingId;
        // Each lookup sets missingId before it runs, so a break reports that view's name. For
        // example, with btn_video_content_close present and img_spirit absent, the message ends
        // "imgSpirit" and the later views are never searched.
        missingId:
        {
            missingId = "btnVideoContentClose";
            TextView btnVideoContentClose = rootView.findViewById(R.id.btn_video_content_close);
            if (btnVideoContentClose == null) {
                break missingId;
            }

            missingId = "imgSpirit";
            ImageView imgSpirit = rootView.findViewById(R.id.img_spirit);
            if (imgSpirit == null) {
                break missingId;
            }

            missingId = "rlRoot";
            RelativeLayout rlRoot = rootView.findViewById(R.id.rl_root);
            if (rlRoot == null) {
                break missingId;
            }

            missingId = "rvDialogVideoContent";
            RelativeLayout rvDialogVideoContent = rootView.findViewById(R.id.rv_dialog_video_content);
            if (rvDialogVideoContent == null) {
                break missingId;
            }

            missingId = "rvVideoContentList";
            RecyclerView rvVideoContentList = rootView.findViewById(R.id.rv_video_content_list);
            if (rvVideoContentList == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root is not a RelativeLayout.
            return new DialogVideoContentBinding((RelativeLayout) rootView, btnVideoContentClose,
                    imgSpirit, rlRoot, rvDialogVideoContent, rvVideoContentList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
