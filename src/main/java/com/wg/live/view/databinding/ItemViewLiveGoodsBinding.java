/*
 * Binds one goods row from item_view_live_goods: a RelativeLayout root with the goods image and
 * goods info sub-layouts, each wrapped in its own binding, plus a content container and a
 * background view. bind checks the four children in order and throws a NullPointerException naming
 * the first one missing; otherwise it returns an immutable holder.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ItemViewLiveGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding over the goods_image subtree; its views are reached through this object's
   * fields.
   */
  @NonNull
  public final ItemViewLiveGoodsImageBinding goodsImage;

  @NonNull
  public final ItemViewLiveGoodsInfoBinding goodsInfo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final View viewBg;

  private ItemViewLiveGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemViewLiveGoodsImageBinding goodsImage,
      @NonNull ItemViewLiveGoodsInfoBinding goodsInfo, @NonNull LinearLayout llContent,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.goodsImage = goodsImage;
    this.goodsInfo = goodsInfo;
    this.llContent = llContent;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewLiveGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewLiveGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters; with attachToParent true it must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_view_live_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewLiveGoodsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String name;
    missingId: {
      name = "goodsImage";
      View goodsImage = rootView.findViewById(R.id.goods_image);
      if (goodsImage == null) {
        break missingId;
      }
      // Fails inside the nested bind, with a nested field name, if goods_image lacks any of its
      // own required children or is not a RelativeLayout.
      ItemViewLiveGoodsImageBinding binding_goodsImage = ItemViewLiveGoodsImageBinding.bind(goodsImage);

      name = "goodsInfo";
      View goodsInfo = rootView.findViewById(R.id.goods_info);
      if (goodsInfo == null) {
        break missingId;
      }
      ItemViewLiveGoodsInfoBinding binding_goodsInfo = ItemViewLiveGoodsInfoBinding.bind(goodsInfo);

      name = "llContent";
      LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      name = "viewBg";
      View viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      // Both nested bindings are built before this point, so a failure in them stops construction
      // before llContent and viewBg are checked.
      return new ItemViewLiveGoodsBinding((RelativeLayout) rootView, binding_goodsImage,
          binding_goodsInfo, llContent, viewBg);
    }
    // Example: with goods_image and goods_info present but no ll_content, the message names
    // "llContent".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
