/*
 * Holds typed references to the views of the activity_dynamic_detail layout, so callers can reach
 * them without doing their own lookups. Either inflate method inflates that layout and hands the
 * root to bind. bind looks up each required child by resource ID, wraps the included sub-layouts
 * in their own binding classes, and passes everything to the private constructor. If any required
 * ID is absent under the root, bind throws instead of returning a partial object, so every public
 * field of a returned instance is non-null. The root must be a RelativeLayout, because bind casts
 * it.
 */
package com.elronor.wgdetail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.draterex.dragon.widget.HomeHeader;
import com.elronor.home.databinding.HomeItemBottomLayBinding;
import com.elronor.home.databinding.HomeItemClueBinding;
import com.elronor.home.databinding.HomeItemFuncLayBinding;
import com.elronor.wgcommon.databinding.LayoutShopCartBinding;
import com.elronor.wgdetail.R;

/**
 * 动态详情界面
 */
public final class ActivityDynamicDetailBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot; it is the very
     * view object that was passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Binding for an included sub-layout, created by calling that binding's own bind on the view
     * found at R.id.bottom_lay; clueLay, funcLay and shopCartLay are built the same way, so their
     * inner views are reached through these fields.
     */
    @NonNull
    public final HomeItemBottomLayBinding bottomLay;

    @NonNull
    public final HomeItemClueBinding clueLay;

    @NonNull
    public final HomeItemFuncLayBinding funcLay;

    /**
     * Plain fields such as this one hold the findViewById result directly rather than a wrapper
     * binding.
     */
    @NonNull
    public final ImageView headIcon;

    @NonNull
    public final RelativeLayout ivBack;

    @NonNull
    public final ImageView ivInfo;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final RelativeLayout llEmpty;

    @NonNull
    public final RecyclerView llSnackBarContainer;

    @NonNull
    public final LottieAnimationView loading;

    @NonNull
    public final ImageView moreBtn;

    @NonNull
    public final HomeHeader refreshHead;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final RecyclerView rvDetail;

    @NonNull
    public final LayoutShopCartBinding shopCartLay;

    @NonNull
    public final TextView shopName;

    @NonNull
    public final TextView toAlbum;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLine;

    /**
     * Private, so an instance can only come from bind, directly or through inflate, and bind has
     * already checked every argument for null.
     */
    private ActivityDynamicDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull HomeItemBottomLayBinding bottomLay, @NonNull HomeItemClueBinding clueLay,
            @NonNull HomeItemFuncLayBinding funcLay, @NonNull ImageView headIcon,
            @NonNull RelativeLayout ivBack, @NonNull ImageView ivInfo, @NonNull LinearLayout llBottom,
            @NonNull RelativeLayout llEmpty, @NonNull RecyclerView llSnackBarContainer,
            @NonNull LottieAnimationView loading, @NonNull ImageView moreBtn,
            @NonNull HomeHeader refreshHead, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvDetail,
            @NonNull LayoutShopCartBinding shopCartLay, @NonNull TextView shopName,
            @NonNull TextView toAlbum, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.bottomLay = bottomLay;
        this.clueLay = clueLay;
        this.funcLay = funcLay;
        this.headIcon = headIcon;
        this.ivBack = ivBack;
        this.ivInfo = ivInfo;
        this.llBottom = llBottom;
        this.llEmpty = llEmpty;
        this.llSnackBarContainer = llSnackBarContainer;
        this.loading = loading;
        this.moreBtn = moreBtn;
        this.refreshHead = refreshHead;
        this.refreshLayout = refreshLayout;
        this.rlTitle = rlTitle;
        this.rvDetail = rvDetail;
        this.shopCartLay = shopCartLay;
        this.shopName = shopName;
        this.toAlbum = toAlbum;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    /**
     * Satisfies ViewBinding by returning the same RelativeLayout that bind received.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters are not generated from any
     * container.
     */
    @NonNull
    public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than parent; parent still lets the inflater generate the root's layout params, and
        // attaching happens separately below.
        View root = inflater.inflate(R.layout.activity_dynamic_detail, parent, false);
        // Passing attachToParent as true requires a non-null parent; with a null parent the
        // addView call throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // If the inflated layout lacks any required ID, the exception from bind propagates to the
        // caller and the view already added to parent stays attached.
        return bind(root);
    }

    @NonNull
    public static ActivityDynamicDetailBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by field name.
        String missingId;
        // Labeled block: each failed check breaks out to the throw after it, and missingId still
        // holds the name set just before that check. For example, if bottom_lay is found but
        // clue_lay is not, missingId is "clueLay".
        missingId: {
            missingId = "bottomLay";
            // findViewById searches rootView itself and all of its descendants, and it returns
            // null when no view carries the ID.
            View bottomLay = rootView.findViewById(R.id.bottom_lay);
            if (bottomLay == null) {
                break missingId;
            }
            // The nested binding is built as soon as its root is found, before later IDs are
            // checked, so it runs even when a later lookup fails and the whole bind throws.
            HomeItemBottomLayBinding binding_bottomLay = HomeItemBottomLayBinding.bind(bottomLay);

            missingId = "clueLay";
            View clueLay = rootView.findViewById(R.id.clue_lay);
            if (clueLay == null) {
                break missingId;
            }
            HomeItemClueBinding binding_clueLay = HomeItemClueBinding.bind(clueLay);

            missingId = "funcLay";
            View funcLay = rootView.findViewById(R.id.func_lay);
            if (funcLay == null) {
                break missingId;
            }
            HomeItemFuncLayBinding binding_funcLay = HomeItemFuncLayBinding.bind(funcLay);

            missingId = "headIcon";
            // The target type is inferred from the variable, so a view with this ID that is of
            // another class fails with ClassCastException here rather than at the null check.
            ImageView headIcon = rootView.findViewById(R.id.head_icon);
            if (headIcon == null) {
                break missingId;
            }

            missingId = "ivBack";
            RelativeLayout ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            missingId = "ivInfo";
            ImageView ivInfo = rootView.findViewById(R.id.iv_info);
            if (ivInfo == null) {
                break missingId;
            }

            missingId = "llBottom";
            LinearLayout llBottom = rootView.findViewById(R.id.ll_bottom);
            if (llBottom == null) {
                break missingId;
            }

            missingId = "llEmpty";
            RelativeLayout llEmpty = rootView.findViewById(R.id.ll_empty);
            if (llEmpty == null) {
                break missingId;
            }

            missingId = "llSnackBarContainer";
            RecyclerView llSnackBarContainer = rootView.findViewById(R.id.ll_snackBar_container);
            if (llSnackBarContainer == null) {
                break missingId;
            }

            missingId = "loading";
            LottieAnimationView loading = rootView.findViewById(R.id.loading);
            if (loading == null) {
                break missingId;
            }

            missingId = "moreBtn";
            ImageView moreBtn = rootView.findViewById(R.id.more_btn);
            if (moreBtn == null) {
                break missingId;
            }

            missingId = "refreshHead";
            HomeHeader refreshHead = rootView.findViewById(R.id.refresh_head);
            if (refreshHead == null) {
                break missingId;
            }

            missingId = "refreshLayout";
            SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            missingId = "rlTitle";
            RelativeLayout rlTitle = rootView.findViewById(R.id.rl_title);
            if (rlTitle == null) {
                break missingId;
            }

            missingId = "rvDetail";
            RecyclerView rvDetail = rootView.findViewById(R.id.rv_detail);
            if (rvDetail == null) {
                break missingId;
            }

            missingId = "shopCartLay";
            View shopCartLay = rootView.findViewById(R.id.shop_cart_lay);
            if (shopCartLay == null) {
                break missingId;
            }
            LayoutShopCartBinding binding_shopCartLay = LayoutShopCartBinding.bind(shopCartLay);

            missingId = "shopName";
            TextView shopName = rootView.findViewById(R.id.shop_name);
            if (shopName == null) {
                break missingId;
            }

            missingId = "toAlbum";
            TextView toAlbum = rootView.findViewById(R.id.to_album);
            if (toAlbum == null) {
                break missingId;
            }

            missingId = "tvDesc";
            TextView tvDesc = rootView.findViewById(R.id.tv_desc);
            if (tvDesc == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            missingId = "viewLine";
            View viewLine = rootView.findViewById(R.id.view_line);
            if (viewLine == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast throws ClassCastException if bind
            // was given a root that is not a RelativeLayout.
            return new ActivityDynamicDetailBinding((RelativeLayout) rootView, binding_bottomLay,
                    binding_clueLay, binding_funcLay, headIcon, ivBack, ivInfo, llBottom, llEmpty,
                    llSnackBarContainer, loading, moreBtn, refreshHead, refreshLayout, rlTitle,
                    rvDetail, binding_shopCartLay, shopName, toAlbum, tvDesc, tvTitle, viewLine);
        }
        // Only reached through a break. The message uses the Java field name, not the resource ID
        // name; for example, a missing R.id.ll_snackBar_container is reported as
        // "llSnackBarContainer".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
