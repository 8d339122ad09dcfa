/*
 * Binds the item_search_goods_pic layout: a RelativeLayout root holding three ImageViews and a
 * TextView. Views are created by inflate or supplied to bind directly; bind finds the four
 * children in field order and wraps them with the root in a holder of final fields.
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

public final class ItemSearchGoodsPicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBuy;

  @NonNull
  public final ImageView ivGoods;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final TextView tvNum;

  private ItemSearchGoodsPicBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBuy,
      @NonNull ImageView ivGoods, @NonNull ImageView ivVideo, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivBuy = ivBuy;
    this.ivGoods = ivGoods;
    this.ivVideo = ivVideo;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchGoodsPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchGoodsPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, if given, only supplies layout params, and
    // addView adds the root when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_search_goods_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchGoodsPicBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the exception reports the first missing view.
    String missingId;
    missingId: {
      missingId = "ivBuy";
      ImageView ivBuy = rootView.findViewById(R.id.iv_buy);
      if (ivBuy == null) {
        break missingId;
      }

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

      missingId = "tvNum";
      TextView tvNum = rootView.findViewById(R.id.tv_num);
      if (tvNum == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a RelativeLayout.
      return new ItemSearchGoodsPicBinding((RelativeLayout) rootView, ivBuy, ivGoods, ivVideo,
          tvNum);
    }
    // Reports the first field whose ID was not found, e.g. "tvNum" when only tv_num is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
