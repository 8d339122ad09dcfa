/*
 * Binds the home_new_list_item layout, a LinearLayout holding three included subtrees, by handing
 * each subtree's root to its own binding class. bind looks up bottom_lay, new_goods_lay and
 * top_lay in that order. It binds each one immediately after finding it, so failures inside a
 * subtree surface before later ids are even checked.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

/**
 * 最新页面的listItem,
 * bottomLay:最新页面底部
 */
public final class HomeNewListItemBinding implements ViewBinding {
  /**
   * Root after the cast in bind; returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeNewItemBottomLayBinding bottomLay;

  /**
   * 最新页面的itemGoodsLay 带一个标题
   */
  @NonNull
  public final HomeNewItemGoodsLayBinding newGoodsLay;

  /**
   * 最新item上部
   */
  @NonNull
  public final HomeNewItemTopLayBinding topLay;

  private HomeNewListItemBinding(@NonNull LinearLayout rootView,
      @NonNull HomeNewItemBottomLayBinding bottomLay,
      @NonNull HomeNewItemGoodsLayBinding newGoodsLay, @NonNull HomeNewItemTopLayBinding topLay) {
    this.rootView = rootView;
    this.bottomLay = bottomLay;
    this.newGoodsLay = newGoodsLay;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since only addView performs the attach.
    View root = inflater.inflate(R.layout.home_new_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewListItemBinding bind(@NonNull View rootView) {
    int id;
    String name;
    missingId: {
      id = R.id.bottom_lay;
      name = "bottomLay";
      View bottomLay = rootView.findViewById(id);
      if (bottomLay == null) {
        break missingId;
      }
      // Each nested bind searches only within the subtree found here, so ids repeated elsewhere in
      // the item do not interfere.
      HomeNewItemBottomLayBinding binding_bottomLay = HomeNewItemBottomLayBinding.bind(bottomLay);

      id = R.id.new_goods_lay;
      name = "newGoodsLay";
      View newGoodsLay = rootView.findViewById(id);
      if (newGoodsLay == null) {
        break missingId;
      }
      // HomeNewItemGoodsLayBinding.bind throws for its own missing children. With iv_img1 absent
      // inside new_goods_lay, the message names ivImg1 and top_lay is never looked up.
      HomeNewItemGoodsLayBinding binding_newGoodsLay = HomeNewItemGoodsLayBinding.bind(newGoodsLay);

      id = R.id.top_lay;
      name = "topLay";
      View topLay = rootView.findViewById(id);
      if (topLay == null) {
        break missingId;
      }
      HomeNewItemTopLayBinding binding_topLay = HomeNewItemTopLayBinding.bind(topLay);

      return new HomeNewListItemBinding((LinearLayout) rootView, binding_bottomLay,
          binding_newGoodsLay, binding_topLay);
    }
    // Failures within new_goods_lay or top_lay leave from their own bind calls rather than through
    // this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
