/*
 * Binds the item_friends_info layout: a LinearLayout root holding five ImageViews, a
 * RelativeLayout and three TextViews. The one-argument inflate delegates to the three-argument
 * form, and both end in bind. bind checks the nine children in field order and stops at the first
 * absent one, so a holder exists only when every view was found. The resulting fields are final
 * and public, so callers read views directly instead of searching the tree again.
 */
package com.elronor.search.databinding;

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

import com.elronor.search.R;

public final class ItemFriendsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAuth;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivWxPay;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNewGoods;

  @NonNull
  public final TextView tvTotalGoods;

  /**
   * Private so instances come only from bind, after every reference has been checked for null.
   */
  private ItemFriendsInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAuth,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivRight, @NonNull ImageView ivVip,
      @NonNull ImageView ivWxPay, @NonNull RelativeLayout rlInfo, @NonNull TextView tvName,
      @NonNull TextView tvNewGoods, @NonNull TextView tvTotalGoods) {
    this.rootView = rootView;
    this.ivAuth = ivAuth;
    this.ivAvatar = ivAvatar;
    this.ivRight = ivRight;
    this.ivVip = ivVip;
    this.ivWxPay = ivWxPay;
    this.rlInfo = rlInfo;
    this.tvName = tvName;
    this.tvNewGoods = tvNewGoods;
    this.tvTotalGoods = tvTotalGoods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_friends_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendsInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the exception reports the first missing view.
    String missingId;
    missingId: {
      missingId = "ivAuth";
      // Lookups run in field order; a tree missing both iv_vip and tv_name reports "ivVip", the
      // earlier of the two.
      ImageView ivAuth = rootView.findViewById(R.id.iv_auth);
      if (ivAuth == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "ivRight";
      ImageView ivRight = rootView.findViewById(R.id.iv_right);
      if (ivRight == null) {
        break missingId;
      }

      missingId = "ivVip";
      ImageView ivVip = rootView.findViewById(R.id.iv_vip);
      if (ivVip == null) {
        break missingId;
      }

      missingId = "ivWxPay";
      ImageView ivWxPay = rootView.findViewById(R.id.iv_wx_pay);
      if (ivWxPay == null) {
        break missingId;
      }

      missingId = "rlInfo";
      RelativeLayout rlInfo = rootView.findViewById(R.id.rl_info);
      if (rlInfo == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvNewGoods";
      TextView tvNewGoods = rootView.findViewById(R.id.tv_new_goods);
      if (tvNewGoods == null) {
        break missingId;
      }

      missingId = "tvTotalGoods";
      TextView tvTotalGoods = rootView.findViewById(R.id.tv_total_goods);
      if (tvTotalGoods == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root has another type.
      return new ItemFriendsInfoBinding((LinearLayout) rootView, ivAuth, ivAvatar, ivRight, ivVip,
          ivWxPay, rlInfo, tvName, tvNewGoods, tvTotalGoods);
    }
    // The message is the fixed prefix plus the recorded field name, not the resource ID value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
