/*
 * Binds the home_item_new_goods_img layout, whose RelativeLayout root holds an ImageView, a
 * LinearLayout, a nested RelativeLayout and a TextView. Calls flow from either inflate overload
 * into bind. Bind resolves the four IDs in turn and passes them to the private constructor once
 * all are present. A missing ID stops bind with a NullPointerException that names the field rather
 * than returning a partial object.
 */
package com.elronor.home.databinding;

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

import com.elronor.home.R;

public final class HomeItemNewGoodsImgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNewGoodsImg;

  /**
   * Looked up under ll_more_9_bg; the field name differs from the resource name in spelling.
   */
  @NonNull
  public final LinearLayout llMore9Bg;

  @NonNull
  public final RelativeLayout rlImgContainer;

  @NonNull
  public final TextView tvMoreAccount;

  /**
   * Stores views that bind has already null-checked; no other path creates an instance.
   */
  private HomeItemNewGoodsImgBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNewGoodsImg, @NonNull LinearLayout llMore9Bg,
      @NonNull RelativeLayout rlImgContainer, @NonNull TextView tvMoreAccount) {
    this.rootView = rootView;
    this.ivNewGoodsImg = ivNewGoodsImg;
    this.llMore9Bg = llMore9Bg;
    this.rlImgContainer = rlImgContainer;
    this.tvMoreAccount = tvMoreAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attachment.
   */
  @NonNull
  public static HomeItemNewGoodsImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own; the explicit addView below is the only place the root
   * joins parent.
   */
  @NonNull
  public static HomeItemNewGoodsImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_new_goods_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemNewGoodsImgBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "ivNewGoodsImg";
      ImageView ivNewGoodsImg = rootView.findViewById(R.id.iv_new_goods_img);
      if (ivNewGoodsImg == null) {
        break missingId;
      }

      // A failure here reports llMore9Bg, the field name, even though the message text calls it an
      // ID.
      missingId = "llMore9Bg";
      LinearLayout llMore9Bg = rootView.findViewById(R.id.ll_more_9_bg);
      if (llMore9Bg == null) {
        break missingId;
      }

      missingId = "rlImgContainer";
      RelativeLayout rlImgContainer = rootView.findViewById(R.id.rl_img_container);
      if (rlImgContainer == null) {
        break missingId;
      }

      missingId = "tvMoreAccount";
      TextView tvMoreAccount = rootView.findViewById(R.id.tv_more_account);
      if (tvMoreAccount == null) {
        break missingId;
      }

      // Casting to RelativeLayout means bind rejects a root of any other type with
      // ClassCastException.
      return new HomeItemNewGoodsImgBinding((RelativeLayout) rootView, ivNewGoodsImg, llMore9Bg,
          rlImgContainer, tvMoreAccount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
