/*
 * Binds the item_friends_goods layout, whose root is a RelativeLayout holding two ImageViews, a
 * nested RelativeLayout and a TextView. The inflate overloads produce the view tree and pass it to
 * bind, which resolves the four children in field order and stores them with the root in final
 * fields.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class ItemFriendsGoodsBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, matching the cast in bind and the return type of getRoot; changing the
   * layout's root type means changing all three.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final RelativeLayout rlGoods;

  @NonNull
  public final TextView tvPrice;

  private ItemFriendsGoodsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGoods,
      @NonNull ImageView ivVideo, @NonNull RelativeLayout rlGoods, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivGoods = ivGoods;
    this.ivVideo = ivVideo;
    this.rlGoods = rlGoods;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendsGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendsGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_friends_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendsGoodsBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the exception reports the first missing view.
    String missingId;
    missingId: {
      missingId = "ivGoods";
      ImageView ivGoods = rootView.findViewById(R.id.iv_goods);
      if (ivGoods == null) {
        break missingId;
      }

      missingId = "ivVideo";
      ImageView ivVideo = rootView.findViewById(R.id.iv_video);
      if (ivVideo == null) {
        break missingId;
      }

      missingId = "rlGoods";
      RelativeLayout rlGoods = rootView.findViewById(R.id.rl_goods);
      if (rlGoods == null) {
        break missingId;
      }

      missingId = "tvPrice";
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, before any field
      // is stored.
      return new ItemFriendsGoodsBinding((RelativeLayout) rootView, ivGoods, ivVideo, rlGoods,
          tvPrice);
    }
    // Reached only through a break; the message names the first null lookup, e.g. "ivVideo" when
    // iv_goods exists but iv_video does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
