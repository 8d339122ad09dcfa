/*
 * Gives typed access to the views of the group-price layout, whose root is a RelativeLayout. The
 * inflate overloads build the view from its resource and delegate to bind, which looks up fourteen
 * children by id one after another and stops with a NullPointerException at the first absent one,
 * naming that field. On success the private constructor stores every reference in a final field.
 * Two names need care: rootView_ is the root handed to bind, while rootView is a view found by the
 * id root_view, and the field parent is a view inside the layout, unrelated to the parent argument
 * of inflate.
 */
package com.elronor.jigsaw.databinding;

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

import com.draterex.dragon.widget.CircleImageView;
import com.elronor.jigsaw.R;

public final class MineappGrouppriceLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view passed to bind, not the one stored in rootView.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final LinearLayout llHeaderContainer;

  /**
   * Holds the view with id parent, found inside the layout; it is not the container the layout may
   * be attached to.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView priceTag;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final TextView realPrice;

  @NonNull
  public final RelativeLayout realPriceLayout;

  @NonNull
  public final RelativeLayout rlAvatarContainer;

  /**
   * Found by id root_view; findViewById also matches the view it is called on, so if the layout
   * root itself carries that id, this field and rootView_ hold the same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvAvatarDesc;

  @NonNull
  public final TextView tvPriceDesc;

  @NonNull
  public final View vPriceLine;

  @NonNull
  public final ImageView videoPlay;

  private MineappGrouppriceLayoutBinding(@NonNull RelativeLayout rootView_,
      @NonNull CircleImageView image, @NonNull ImageView ivWatermark,
      @NonNull LinearLayout llHeaderContainer, @NonNull RelativeLayout parent,
      @NonNull TextView priceTag, @NonNull TextView priceUnit, @NonNull TextView realPrice,
      @NonNull RelativeLayout realPriceLayout, @NonNull RelativeLayout rlAvatarContainer,
      @NonNull RelativeLayout rootView, @NonNull TextView tvAvatarDesc,
      @NonNull TextView tvPriceDesc, @NonNull View vPriceLine, @NonNull ImageView videoPlay) {
    this.rootView_ = rootView_;
    this.image = image;
    this.ivWatermark = ivWatermark;
    this.llHeaderContainer = llHeaderContainer;
    this.parent = parent;
    this.priceTag = priceTag;
    this.priceUnit = priceUnit;
    this.realPrice = realPrice;
    this.realPriceLayout = realPriceLayout;
    this.rlAvatarContainer = rlAvatarContainer;
    this.rootView = rootView;
    this.tvAvatarDesc = tvAvatarDesc;
    this.tvPriceDesc = tvPriceDesc;
    this.vPriceLine = vPriceLine;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MineappGrouppriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineappGrouppriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's parent is used only for LayoutParams, since attaching is left to the addView
    // below; attachToParent true with a null parent makes that call throw a NullPointerException.
    View root = inflater.inflate(R.layout.mineapp_groupprice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so with both price_tag and price_unit absent the message names
   * priceTag, the first one checked.
   */
  @NonNull
  public static MineappGrouppriceLayoutBinding bind(@NonNull View view) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "image";
      CircleImageView image = view.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      missingId = "ivWatermark";
      ImageView ivWatermark = view.findViewById(R.id.iv_watermark);
      if (ivWatermark == null) {
        break missingId;
      }

      missingId = "llHeaderContainer";
      LinearLayout llHeaderContainer = view.findViewById(R.id.ll_header_container);
      if (llHeaderContainer == null) {
        break missingId;
      }

      missingId = "parent";
      RelativeLayout parent = view.findViewById(R.id.parent);
      if (parent == null) {
        break missingId;
      }

      missingId = "priceTag";
      TextView priceTag = view.findViewById(R.id.price_tag);
      if (priceTag == null) {
        break missingId;
      }

      missingId = "priceUnit";
      TextView priceUnit = view.findViewById(R.id.price_unit);
      if (priceUnit == null) {
        break missingId;
      }

      missingId = "realPrice";
      TextView realPrice = view.findViewById(R.id.real_price);
      if (realPrice == null) {
        break missingId;
      }

      missingId = "realPriceLayout";
      RelativeLayout realPriceLayout = view.findViewById(R.id.real_price_layout);
      if (realPriceLayout == null) {
        break missingId;
      }

      missingId = "rlAvatarContainer";
      RelativeLayout rlAvatarContainer = view.findViewById(R.id.rl_avatar_container);
      if (rlAvatarContainer == null) {
        break missingId;
      }

      missingId = "rootView";
      // This local fills the rootView field; the parameter view, not this child, becomes rootView_
      // and so what getRoot returns.
      RelativeLayout rootView = view.findViewById(R.id.root_view);
      if (rootView == null) {
        break missingId;
      }

      missingId = "tvAvatarDesc";
      TextView tvAvatarDesc = view.findViewById(R.id.tv_avatar_desc);
      if (tvAvatarDesc == null) {
        break missingId;
      }

      missingId = "tvPriceDesc";
      TextView tvPriceDesc = view.findViewById(R.id.tv_price_desc);
      if (tvPriceDesc == null) {
        break missingId;
      }

      missingId = "vPriceLine";
      View vPriceLine = view.findViewById(R.id.v_price_line);
      if (vPriceLine == null) {
        break missingId;
      }

      missingId = "videoPlay";
      ImageView videoPlay = view.findViewById(R.id.video_play);
      if (videoPlay == null) {
        break missingId;
      }

      // The cast applies to view, the root, so the root must be a RelativeLayout; a failed cast
      // throws ClassCastException after every lookup has succeeded.
      return new MineappGrouppriceLayoutBinding((RelativeLayout) view, image, ivWatermark,
          llHeaderContainer, parent, priceTag, priceUnit, realPrice, realPriceLayout,
          rlAvatarContainer, rootView, tvAvatarDesc, tvPriceDesc, vPriceLine, videoPlay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
