/*
 * Binds one customizable list row from item_view_customize_list, whose root is a RelativeLayout.
 * Two regions of the row are bound through nested bindings for the goods image and goods info
 * sub-layouts, and thirteen other views are looked up directly. bind resolves them in order and
 * stops at the first absent view by throwing a NullPointerException with that field's name. A
 * nested bind may also throw before the outer lookups finish. On success, the private constructor
 * stores every reference in a final field.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ItemViewCustomizeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A binding, not a view: it wraps the subtree at goods_image, so its children are reached
   * through its own fields.
   */
  @NonNull
  public final ItemViewLiveGoodsImageBinding goodsImage;

  /**
   * Wraps the subtree at goods_info; that subtree's children are resolved by
   * ItemViewLiveGoodsInfoBinding.bind.
   */
  @NonNull
  public final ItemViewLiveGoodsInfoBinding goodsInfo;

  @NonNull
  public final ImageView ivMove;

  @NonNull
  public final ImageView ivMoveTips;

  @NonNull
  public final ImageView ivScreenMoveTips;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivTopTips;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlManage;

  @NonNull
  public final RelativeLayout rlMove;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed as plain View, so any view class in the layout is accepted for this ID.
   */
  @NonNull
  public final View viewBg;

  /**
   * Private, so instances exist only after bind has found and bound all fifteen children.
   */
  private ItemViewCustomizeListBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemViewLiveGoodsImageBinding goodsImage,
      @NonNull ItemViewLiveGoodsInfoBinding goodsInfo, @NonNull ImageView ivMove,
      @NonNull ImageView ivMoveTips, @NonNull ImageView ivScreenMoveTips,
      @NonNull ImageView ivSelect, @NonNull ImageView ivTop, @NonNull ImageView ivTopTips,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llSelect,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlManage,
      @NonNull RelativeLayout rlMove, @NonNull TextView tvContent, @NonNull View viewBg) {
    this.rootView = rootView;
    this.goodsImage = goodsImage;
    this.goodsInfo = goodsInfo;
    this.ivMove = ivMove;
    this.ivMoveTips = ivMoveTips;
    this.ivScreenMoveTips = ivScreenMoveTips;
    this.ivSelect = ivSelect;
    this.ivTop = ivTop;
    this.ivTopTips = ivTopTips;
    this.llContent = llContent;
    this.llSelect = llSelect;
    this.rlContent = rlContent;
    this.rlManage = rlManage;
    this.rlMove = rlMove;
    this.tvContent = tvContent;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewCustomizeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewCustomizeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; the root is added to it below only
    // if attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_view_customize_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewCustomizeListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String name;
    // name is set before each lookup, so when the block is left early it always holds the field
    // that failed.
    missingId: {
      name = "goodsImage";
      // Found as a plain View with no cast; the required type is enforced by the nested bind,
      // which casts this view to RelativeLayout.
      View goodsImage = rootView.findViewById(R.id.goods_image);
      if (goodsImage == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException. If goods_image exists but lacks
      // iv_goods, for example, the message names "ivGoods", not a field of this class.
      ItemViewLiveGoodsImageBinding binding_goodsImage = ItemViewLiveGoodsImageBinding.bind(goodsImage);

      name = "goodsInfo";
      View goodsInfo = rootView.findViewById(R.id.goods_info);
      if (goodsInfo == null) {
        break missingId;
      }
      // Delegates the goods_info subtree to ItemViewLiveGoodsInfoBinding.bind; any checks on that
      // subtree happen there, before the remaining lookups below.
      ItemViewLiveGoodsInfoBinding binding_goodsInfo = ItemViewLiveGoodsInfoBinding.bind(goodsInfo);

      name = "ivMove";
      ImageView ivMove = (ImageView) rootView.findViewById(R.id.iv_move);
      if (ivMove == null) {
        break missingId;
      }

      name = "ivMoveTips";
      ImageView ivMoveTips = (ImageView) rootView.findViewById(R.id.iv_move_tips);
      if (ivMoveTips == null) {
        break missingId;
      }

      name = "ivScreenMoveTips";
      ImageView ivScreenMoveTips = (ImageView) rootView.findViewById(R.id.iv_screen_move_tips);
      if (ivScreenMoveTips == null) {
        break missingId;
      }

      name = "ivSelect";
      ImageView ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
      if (ivSelect == null) {
        break missingId;
      }

      name = "ivTop";
      ImageView ivTop = (ImageView) rootView.findViewById(R.id.iv_top);
      if (ivTop == null) {
        break missingId;
      }

      name = "ivTopTips";
      ImageView ivTopTips = (ImageView) rootView.findViewById(R.id.iv_top_tips);
      if (ivTopTips == null) {
        break missingId;
      }

      name = "llContent";
      LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      name = "llSelect";
      LinearLayout llSelect = (LinearLayout) rootView.findViewById(R.id.ll_select);
      if (llSelect == null) {
        break missingId;
      }

      name = "rlContent";
      RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(R.id.rl_content);
      if (rlContent == null) {
        break missingId;
      }

      name = "rlManage";
      RelativeLayout rlManage = (RelativeLayout) rootView.findViewById(R.id.rl_manage);
      if (rlManage == null) {
        break missingId;
      }

      name = "rlMove";
      RelativeLayout rlMove = (RelativeLayout) rootView.findViewById(R.id.rl_move);
      if (rlMove == null) {
        break missingId;
      }

      name = "tvContent";
      TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      name = "viewBg";
      // No cast here, so only absence can fail this lookup.
      View viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      // Root is cast to RelativeLayout; a layout with another root class throws ClassCastException
      // here even after every child was found.
      return new ItemViewCustomizeListBinding((RelativeLayout) rootView, binding_goodsImage,
          binding_goodsInfo, ivMove, ivMoveTips, ivScreenMoveTips, ivSelect, ivTop, ivTopTips,
          llContent, llSelect, rlContent, rlManage, rlMove, tvContent, viewBg);
    }
    // Example: if every view through rlManage resolves but rl_move does not, name is "rlMove", and
    // tv_content and view_bg are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
