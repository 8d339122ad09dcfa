/*
 * Binds the home_newly_list_item layout: a LinearLayout root holding top, goods and bottom
 * subtrees plus a plain bottom view. bind finds bottom_lay, new_goods_lay, top_lay and view_bottom
 * in that order. As soon as each of the first three is found, it is wrapped in
 * HomeNewlyItemBottomLayBinding, HomeNewItemGoodsLayBinding or HomeNewItemTopLayBinding
 * respectively.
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

public final class HomeNewlyListItemBinding implements ViewBinding {
  /**
   * Same object passed to bind, held as a LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeNewlyItemBottomLayBinding bottomLay;

  @NonNull
  public final HomeNewItemGoodsLayBinding newGoodsLay;

  @NonNull
  public final HomeNewItemTopLayBinding topLay;

  /**
   * Plain View, so the view_bottom id is accepted whatever widget it names.
   */
  @NonNull
  public final View viewBottom;

  private HomeNewlyListItemBinding(@NonNull LinearLayout rootView,
      @NonNull HomeNewlyItemBottomLayBinding bottomLay,
      @NonNull HomeNewItemGoodsLayBinding newGoodsLay, @NonNull HomeNewItemTopLayBinding topLay,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.bottomLay = bottomLay;
    this.newGoodsLay = newGoodsLay;
    this.topLay = topLay;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewlyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewlyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. addView below attaches on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.home_newly_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewlyListItemBinding bind(@NonNull View rootView) {
    int id;
    String name;
    missingId: {
      id = R.id.bottom_lay;
      name = "bottomLay";
      View bottomLay = rootView.findViewById(id);
      if (bottomLay == null) {
        break missingId;
      }
      // Nested binds run before later outer lookups. If share_icon is missing inside bottom_lay,
      // HomeNewlyItemBottomLayBinding.bind throws naming shareIcon and new_goods_lay is never
      // checked.
      HomeNewlyItemBottomLayBinding binding_bottomLay = HomeNewlyItemBottomLayBinding.bind(bottomLay);

      id = R.id.new_goods_lay;
      name = "newGoodsLay";
      View newGoodsLay = rootView.findViewById(id);
      if (newGoodsLay == null) {
        break missingId;
      }
      HomeNewItemGoodsLayBinding binding_newGoodsLay = HomeNewItemGoodsLayBinding.bind(newGoodsLay);

      id = R.id.top_lay;
      name = "topLay";
      View topLay = rootView.findViewById(id);
      if (topLay == null) {
        break missingId;
      }
      HomeNewItemTopLayBinding binding_topLay = HomeNewItemTopLayBinding.bind(topLay);

      id = R.id.view_bottom;
      name = "viewBottom";
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // Constructed only after all four outer lookups and three nested binds succeed; the cast
      // requires a LinearLayout root.
      return new HomeNewlyListItemBinding((LinearLayout) rootView, binding_bottomLay,
          binding_newGoodsLay, binding_topLay, viewBottom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
