/*
 * Binds the views of the activity_title_base layout. inflate creates the layout, bind looks up
 * each required child by ID, and the private constructor stores them as final fields, with the
 * root kept for getRoot. bind checks the IDs in a fixed order and fails on the first absent one,
 * so a layout that drops any of them throws at bind time instead of at a later field use. The
 * included loading view is wrapped in its own LayoutLoadingCenterBinding, and the root must be a
 * RelativeLayout because bind casts it.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class ActivityTitleBaseBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout. Unlike the other fields it is private and
     * reached only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View bottomSpin;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final ImageButton iconBack;

    @NonNull
    public final ImageButton iconClose;

    /**
     * Holds a nested LayoutLoadingCenterBinding built from the include's root view, not the view
     * itself.
     */
    @NonNull
    public final LayoutLoadingCenterBinding includeLoadingContent;

    @NonNull
    public final LinearLayout llLeftViewContainer;

    @NonNull
    public final LinearLayout llRightBtnPopup;

    @NonNull
    public final LinearLayout llRightTextPopup;

    @NonNull
    public final LinearLayout llRightViewContainer;

    /**
     * findViewById also matches the root view itself, so this field is the same object as rootView
     * whenever the root carries the ll_root ID.
     */
    @NonNull
    public final RelativeLayout llRoot;

    @NonNull
    public final ImageView rightBtn;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final RelativeLayout rl1;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ImageButton titleMenu;

    @NonNull
    public final ImageButton titleShare;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView tvRightBtnPopup;

    @NonNull
    public final TextView tvRightTextPopup;

    @NonNull
    public final FrameLayout viewContent;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     */
    private ActivityTitleBaseBinding(@NonNull RelativeLayout rootView, @NonNull View bottomSpin,
            @NonNull TextView cancelText, @NonNull ImageButton iconBack, @NonNull ImageButton iconClose,
            @NonNull LayoutLoadingCenterBinding includeLoadingContent,
            @NonNull LinearLayout llLeftViewContainer, @NonNull LinearLayout llRightBtnPopup,
            @NonNull LinearLayout llRightTextPopup, @NonNull LinearLayout llRightViewContainer,
            @NonNull RelativeLayout llRoot, @NonNull ImageView rightBtn, @NonNull TextView rightText,
            @NonNull RelativeLayout rl1, @NonNull RelativeLayout titleBar, @NonNull ImageButton titleMenu,
            @NonNull ImageButton titleShare, @NonNull TextView titleText, @NonNull TextView tvRightBtnPopup,
            @NonNull TextView tvRightTextPopup, @NonNull FrameLayout viewContent) {
        this.rootView = rootView;
        this.bottomSpin = bottomSpin;
        this.cancelText = cancelText;
        this.iconBack = iconBack;
        this.iconClose = iconClose;
        this.includeLoadingContent = includeLoadingContent;
        this.llLeftViewContainer = llLeftViewContainer;
        this.llRightBtnPopup = llRightBtnPopup;
        this.llRightTextPopup = llRightTextPopup;
        this.llRightViewContainer = llRightViewContainer;
        this.llRoot = llRoot;
        this.rightBtn = rightBtn;
        this.rightText = rightText;
        this.rl1 = rl1;
        this.titleBar = titleBar;
        this.titleMenu = titleMenu;
        this.titleShare = titleShare;
        this.titleText = titleText;
        this.tvRightBtnPopup = tvRightBtnPopup;
        this.tvRightTextPopup = tvRightTextPopup;
        this.viewContent = viewContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTitleBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from XML are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTitleBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view manually, so bind always receives
        // the inflated root; passing true would make inflate return the parent instead. When
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_title_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTitleBaseBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a break leaves the labeled block it names the first view
        // that was not found.
        String missingId;
        // The return at the end of this block is reached only when every lookup succeeds; each
        // break skips to the throw.
        missing: {
            missingId = "bottomSpin";
            View bottomSpin = rootView.findViewById(R.id.bottom_spin);
            if (bottomSpin == null) {
                break missing;
            }

            missingId = "cancelText";
            TextView cancelText = rootView.findViewById(R.id.cancel_text);
            if (cancelText == null) {
                break missing;
            }

            missingId = "iconBack";
            ImageButton iconBack = rootView.findViewById(R.id.icon_back);
            if (iconBack == null) {
                break missing;
            }

            missingId = "iconClose";
            ImageButton iconClose = rootView.findViewById(R.id.icon_close);
            if (iconClose == null) {
                break missing;
            }

            missingId = "includeLoadingContent";
            View includeLoadingContent = rootView.findViewById(R.id.include_loading_content);
            if (includeLoadingContent == null) {
                break missing;
            }
            // The nested binding is created as soon as its include is found, before the remaining
            // IDs are checked.
            LayoutLoadingCenterBinding binding_includeLoadingContent = LayoutLoadingCenterBinding.bind(includeLoadingContent);

            missingId = "llLeftViewContainer";
            LinearLayout llLeftViewContainer = rootView.findViewById(R.id.ll_left_view_container);
            if (llLeftViewContainer == null) {
                break missing;
            }

            missingId = "llRightBtnPopup";
            LinearLayout llRightBtnPopup = rootView.findViewById(R.id.ll_right_btn_popup);
            if (llRightBtnPopup == null) {
                break missing;
            }

            missingId = "llRightTextPopup";
            LinearLayout llRightTextPopup = rootView.findViewById(R.id.ll_right_text_popup);
            if (llRightTextPopup == null) {
                break missing;
            }

            missingId = "llRightViewContainer";
            LinearLayout llRightViewContainer = rootView.findViewById(R.id.ll_right_view_container);
            if (llRightViewContainer == null) {
                break missing;
            }

            missingId = "llRoot";
            RelativeLayout llRoot = rootView.findViewById(R.id.ll_root);
            if (llRoot == null) {
                break missing;
            }

            missingId = "rightBtn";
            ImageView rightBtn = rootView.findViewById(R.id.right_btn);
            if (rightBtn == null) {
                break missing;
            }

            missingId = "rightText";
            TextView rightText = rootView.findViewById(R.id.right_text);
            if (rightText == null) {
                break missing;
            }

            missingId = "rl1";
            RelativeLayout rl1 = rootView.findViewById(R.id.rl1);
            if (rl1 == null) {
                break missing;
            }

            missingId = "titleBar";
            RelativeLayout titleBar = rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                break missing;
            }

            missingId = "titleMenu";
            ImageButton titleMenu = rootView.findViewById(R.id.title_menu);
            if (titleMenu == null) {
                break missing;
            }

            missingId = "titleShare";
            ImageButton titleShare = rootView.findViewById(R.id.title_share);
            if (titleShare == null) {
                break missing;
            }

            missingId = "titleText";
            TextView titleText = rootView.findViewById(R.id.title_text);
            if (titleText == null) {
                break missing;
            }

            missingId = "tvRightBtnPopup";
            TextView tvRightBtnPopup = rootView.findViewById(R.id.tv_right_btn_popup);
            if (tvRightBtnPopup == null) {
                break missing;
            }

            missingId = "tvRightTextPopup";
            TextView tvRightTextPopup = rootView.findViewById(R.id.tv_right_text_popup);
            if (tvRightTextPopup == null) {
                break missing;
            }

            missingId = "viewContent";
            FrameLayout viewContent = rootView.findViewById(R.id.view_content);
            if (viewContent == null) {
                break missing;
            }

            // The root cast throws ClassCastException if the layout's top element is not a
            // RelativeLayout. This cast happens only after every ID was found.
            return new ActivityTitleBaseBinding((RelativeLayout) rootView, bottomSpin, cancelText,
                    iconBack, iconClose, binding_includeLoadingContent, llLeftViewContainer,
                    llRightBtnPopup, llRightTextPopup, llRightViewContainer, llRoot, rightBtn,
                    rightText, rl1, titleBar, titleMenu, titleShare, titleText, tvRightBtnPopup,
                    tvRightTextPopup, viewContent);
        }
        // For example, a layout without R.id.title_menu throws a message ending in titleMenu, even
        // if later IDs are missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
