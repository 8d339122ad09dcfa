/*
 * Binds the item_search_goods layout, whose RelativeLayout root holds an ImageView, a LinearLayout
 * and five included sub-layouts. Unlike the flat holders, bind here turns each included root into
 * its own holder by calling that layout's bind, so the resulting object exposes nested holders
 * alongside plain views. Inflation goes through the inflate overloads into bind, and a missing
 * included root or plain view aborts with a NullPointerException naming it.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;
import com.elronor.wgcommon.databinding.ItemGoodsProsLayBinding;

public final class ItemSearchGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holder from another module's binding package, built over the view with ID attribute_lay.
   */
  @NonNull
  public final ItemGoodsProsLayBinding attributeLay;

  @NonNull
  public final GoodsItemBottomLayoutBinding bottomLay;

  @NonNull
  public final GoodsItemImgLayoutBinding imgLay;

  @NonNull
  public final GoodsItemInfoLayoutBinding infoLay;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Holder for the view with ID search_pic_lay, built with ItemSearchPicBinding.bind.
   */
  @NonNull
  public final ItemSearchPicBinding searchPicLay;

  private ItemSearchGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemGoodsProsLayBinding attributeLay, @NonNull GoodsItemBottomLayoutBinding bottomLay,
      @NonNull GoodsItemImgLayoutBinding imgLay, @NonNull GoodsItemInfoLayoutBinding infoLay,
      @NonNull ImageView ivInvite, @NonNull LinearLayout llTitle,
      @NonNull ItemSearchPicBinding searchPicLay) {
    this.rootView = rootView;
    this.attributeLay = attributeLay;
    this.bottomLay = bottomLay;
    this.imgLay = imgLay;
    this.infoLay = infoLay;
    this.ivInvite = ivInvite;
    this.llTitle = llTitle;
    this.searchPicLay = searchPicLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_search_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the exception reports the first missing view.
    String missingId;
    missingId: {
      missingId = "attributeLay";
      // Included roots are looked up as plain View, since only their own binding class casts them
      // to a concrete type.
      View attributeLay = rootView.findViewById(R.id.attribute_lay);
      if (attributeLay == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the next lookup, so any exception it raises stops
      // this method before bottom_lay is checked.
      ItemGoodsProsLayBinding binding_attributeLay = ItemGoodsProsLayBinding.bind(attributeLay);

      missingId = "bottomLay";
      View bottomLay = rootView.findViewById(R.id.bottom_lay);
      if (bottomLay == null) {
        break missingId;
      }
      GoodsItemBottomLayoutBinding binding_bottomLay = GoodsItemBottomLayoutBinding.bind(bottomLay);

      missingId = "imgLay";
      View imgLay = rootView.findViewById(R.id.img_lay);
      if (imgLay == null) {
        break missingId;
      }
      GoodsItemImgLayoutBinding binding_imgLay = GoodsItemImgLayoutBinding.bind(imgLay);

      missingId = "infoLay";
      View infoLay = rootView.findViewById(R.id.info_lay);
      if (infoLay == null) {
        break missingId;
      }
      GoodsItemInfoLayoutBinding binding_infoLay = GoodsItemInfoLayoutBinding.bind(infoLay);

      missingId = "ivInvite";
      ImageView ivInvite = rootView.findViewById(R.id.iv_invite);
      if (ivInvite == null) {
        break missingId;
      }

      missingId = "llTitle";
      LinearLayout llTitle = rootView.findViewById(R.id.ll_title);
      if (llTitle == null) {
        break missingId;
      }

      missingId = "searchPicLay";
      View searchPicLay = rootView.findViewById(R.id.search_pic_lay);
      if (searchPicLay == null) {
        break missingId;
      }
      ItemSearchPicBinding binding_searchPicLay = ItemSearchPicBinding.bind(searchPicLay);

      // Each nested holder is passed instead of its raw view, so callers reach included children
      // through those holders.
      return new ItemSearchGoodsBinding((RelativeLayout) rootView, binding_attributeLay,
          binding_bottomLay, binding_imgLay, binding_infoLay, ivInvite, llTitle,
          binding_searchPicLay);
    }
    // missingId names the field of the first null lookup, e.g. "imgLay" when attribute_lay and
    // bottom_lay exist but img_lay does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
