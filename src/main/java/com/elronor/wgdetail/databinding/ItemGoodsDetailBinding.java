/*
 * Maps the item_goods_detail layout to typed fields, so code holding a bound instance can read its
 * views directly. inflate builds the view tree and delegates to bind. bind resolves each required
 * ID below the root and wraps the included sub-layouts in their own binding classes. A missing ID
 * makes bind throw NullPointerException naming the field, so a returned instance never has a null
 * field. The root must be a RelativeLayout, since bind casts it before constructing the object.
 */
package com.elronor.wgdetail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.databinding.HomeItemClueBinding;
import com.elronor.home.databinding.HomeItemImagesLayBinding;
import com.elronor.home.databinding.HomeItemPricesLayBinding;
import com.elronor.home.databinding.HomeItemTitleLayBinding;
import com.elronor.home.databinding.HomeItemTopLayBinding;
import com.elronor.home.databinding.HomeLinkItemBinding;
import com.elronor.home.databinding.SourceItemFuncLayBinding;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;
import com.elronor.wgdetail.R;

public final class ItemGoodsDetailBinding implements ViewBinding {
    /**
     * Kept private; getRoot hands out this same RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView activeList;

    /**
     * Wrapped include: this binding is produced by HomeItemClueBinding.bind on the view at
     * R.id.clue_lay, and the other Binding-typed fields below are built the same way from their
     * own IDs.
     */
    @NonNull
    public final HomeItemClueBinding clueLay;

    @NonNull
    public final ItemGoodsProsLayBinding goodsProsLay;

    @NonNull
    public final HomeItemImagesLayBinding imagesLay;

    @NonNull
    public final HomeLinkItemBinding linkLay;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final HomeItemPricesLayBinding pricesLay;

    @NonNull
    public final RecyclerView rvSource;

    @NonNull
    public final SourceItemFuncLayBinding sourceFuncLay;

    @NonNull
    public final HomeItemTitleLayBinding titleLay;

    @NonNull
    public final HomeItemTopLayBinding topLay;

    /**
     * Private, so the only route to an instance is bind, which checks each argument for null
     * first.
     */
    private ItemGoodsDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView activeList, @NonNull HomeItemClueBinding clueLay,
            @NonNull ItemGoodsProsLayBinding goodsProsLay, @NonNull HomeItemImagesLayBinding imagesLay,
            @NonNull HomeLinkItemBinding linkLay, @NonNull LinearLayout llContent,
            @NonNull LinearLayout llTop, @NonNull HomeItemPricesLayBinding pricesLay,
            @NonNull RecyclerView rvSource, @NonNull SourceItemFuncLayBinding sourceFuncLay,
            @NonNull HomeItemTitleLayBinding titleLay, @NonNull HomeItemTopLayBinding topLay) {
        this.rootView = rootView;
        this.activeList = activeList;
        this.clueLay = clueLay;
        this.goodsProsLay = goodsProsLay;
        this.imagesLay = imagesLay;
        this.linkLay = linkLay;
        this.llContent = llContent;
        this.llTop = llTop;
        this.pricesLay = pricesLay;
        this.rvSource = rvSource;
        this.sourceFuncLay = sourceFuncLay;
        this.titleLay = titleLay;
        this.topLay = topLay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the layout's root rather than
        // parent; parent is used only to generate layout params.
        View root = inflater.inflate(R.layout.item_goods_detail, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGoodsDetailBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by field name.
        String missingId;
        // For example, with active_list and clue_lay present but goods_pros_lay absent, the third
        // check breaks out with missingId equal to "goodsProsLay", and the clue binding already
        // built is dropped.
        missingId: {
            missingId = "activeList";
            // The view type is inferred from the variable; a view with this ID of a different
            // class causes ClassCastException rather than the missing-view error.
            RecyclerView activeList = rootView.findViewById(R.id.active_list);
            if (activeList == null) {
                break missingId;
            }

            missingId = "clueLay";
            View clueLay = rootView.findViewById(R.id.clue_lay);
            if (clueLay == null) {
                break missingId;
            }
            // Each nested bind runs immediately after its view is found, before the remaining IDs
            // are checked.
            HomeItemClueBinding binding_clueLay = HomeItemClueBinding.bind(clueLay);

            missingId = "goodsProsLay";
            View goodsProsLay = rootView.findViewById(R.id.goods_pros_lay);
            if (goodsProsLay == null) {
                break missingId;
            }
            ItemGoodsProsLayBinding binding_goodsProsLay = ItemGoodsProsLayBinding.bind(goodsProsLay);

            missingId = "imagesLay";
            View imagesLay = rootView.findViewById(R.id.images_lay);
            if (imagesLay == null) {
                break missingId;
            }
            HomeItemImagesLayBinding binding_imagesLay = HomeItemImagesLayBinding.bind(imagesLay);

            missingId = "linkLay";
            View linkLay = rootView.findViewById(R.id.link_lay);
            if (linkLay == null) {
                break missingId;
            }
            HomeLinkItemBinding binding_linkLay = HomeLinkItemBinding.bind(linkLay);

            missingId = "llContent";
            LinearLayout llContent = rootView.findViewById(R.id.ll_content);
            if (llContent == null) {
                break missingId;
            }

            missingId = "llTop";
            LinearLayout llTop = rootView.findViewById(R.id.ll_top);
            if (llTop == null) {
                break missingId;
            }

            missingId = "pricesLay";
            View pricesLay = rootView.findViewById(R.id.prices_lay);
            if (pricesLay == null) {
                break missingId;
            }
            HomeItemPricesLayBinding binding_pricesLay = HomeItemPricesLayBinding.bind(pricesLay);

            missingId = "rvSource";
            RecyclerView rvSource = rootView.findViewById(R.id.rv_source);
            if (rvSource == null) {
                break missingId;
            }

            missingId = "sourceFuncLay";
            View sourceFuncLay = rootView.findViewById(R.id.source_func_lay);
            if (sourceFuncLay == null) {
                break missingId;
            }
            SourceItemFuncLayBinding binding_sourceFuncLay = SourceItemFuncLayBinding.bind(sourceFuncLay);

            missingId = "titleLay";
            View titleLay = rootView.findViewById(R.id.title_lay);
            if (titleLay == null) {
                break missingId;
            }
            HomeItemTitleLayBinding binding_titleLay = HomeItemTitleLayBinding.bind(titleLay);

            missingId = "topLay";
            View topLay = rootView.findViewById(R.id.top_lay);
            if (topLay == null) {
                break missingId;
            }
            HomeItemTopLayBinding binding_topLay = HomeItemTopLayBinding.bind(topLay);

            // Reached only when all lookups succeed; the RelativeLayout cast fails with
            // ClassCastException for any other root type.
            return new ItemGoodsDetailBinding((RelativeLayout) rootView, activeList, binding_clueLay,
                    binding_goodsProsLay, binding_imagesLay, binding_linkLay, llContent, llTop,
                    binding_pricesLay, rvSource, binding_sourceFuncLay, binding_titleLay, binding_topLay);
        }
        // The reported name is the Java field name, for example "sourceFuncLay" rather than the
        // resource name source_func_lay.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
