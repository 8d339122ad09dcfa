/*
 * Binds the goods image sub-layout, item_view_live_goods_image: a RelativeLayout holding the
 * product image, an animation view, a share icon, a status container and two text views. It can be
 * inflated alone, but it is also used through bind by the row bindings that include it. bind looks
 * up its six children in order and throws a NullPointerException naming the first one missing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.wg.live.view.R;

public final class ItemViewLiveGoodsImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGoods;

  /**
   * A Lottie animation view, not an ImageView, despite its name; the layout element must be
   * LottieAnimationView or a subclass.
   */
  @NonNull
  public final LottieAnimationView ivPushing;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so only bind creates instances, after all six children are found.
   */
  private ItemViewLiveGoodsImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivGoods, @NonNull LottieAnimationView ivPushing,
      @NonNull ImageView ivShare, @NonNull LinearLayout llStatus, @NonNull TextView tvNumber,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivGoods = ivGoods;
    this.ivPushing = ivPushing;
    this.ivShare = ivShare;
    this.llStatus = llStatus;
    this.tvNumber = tvNumber;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewLiveGoodsImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewLiveGoodsImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the root is added with addView after
    // inflation.
    View root = inflater.inflate(R.layout.item_view_live_goods_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewLiveGoodsImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String name;
    missingId: {
      name = "ivGoods";
      ImageView ivGoods = (ImageView) rootView.findViewById(R.id.iv_goods);
      if (ivGoods == null) {
        break missingId;
      }

      name = "ivPushing";
      // The cast fails with ClassCastException if the element with this ID is a plain ImageView.
      LottieAnimationView ivPushing = (LottieAnimationView) rootView.findViewById(R.id.iv_pushing);
      if (ivPushing == null) {
        break missingId;
      }

      name = "ivShare";
      ImageView ivShare = (ImageView) rootView.findViewById(R.id.iv_share);
      if (ivShare == null) {
        break missingId;
      }

      name = "llStatus";
      LinearLayout llStatus = (LinearLayout) rootView.findViewById(R.id.ll_status);
      if (llStatus == null) {
        break missingId;
      }

      name = "tvNumber";
      TextView tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
      if (tvNumber == null) {
        break missingId;
      }

      name = "tvStatus";
      TextView tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. When this bind is called from a row binding, the
      // included goods_image element must therefore be a RelativeLayout.
      return new ItemViewLiveGoodsImageBinding((RelativeLayout) rootView, ivGoods, ivPushing,
          ivShare, llStatus, tvNumber, tvStatus);
    }
    // When reached from a row binding's bind, this exception propagates out of it unchanged, so
    // the reported name is one of this class's fields.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
