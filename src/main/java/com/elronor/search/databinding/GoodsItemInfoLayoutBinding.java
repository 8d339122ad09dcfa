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

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.search.R;

/**
 * A view binding class for the layout file goods_item_info_layout.xml.
 */
@SuppressWarnings("unused")
public final class GoodsItemInfoLayoutBinding implements ViewBinding {
  /**
   * Handed out only through getRoot. bind casts the given root to LinearLayout, so the layout's
   * top element must be a LinearLayout or binding throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding field for the view with the ID: fl_active
   */
  @NonNull
  public final FlexboxLayout flActive;

  /**
   * The binding field for the view with the ID: fl_price
   */
  @NonNull
  public final FlexboxLayout flPrice;

  /**
   * The binding field for the view with the ID: fl_tag
   */
  @NonNull
  public final FlexboxLayout flTag;

  /**
   * The binding field for the view with the ID: iv_avatar
   */
  @NonNull
  public final ImageView ivAvatar;

  /**
   * The binding field for the view with the ID: ll_shop
   */
  @NonNull
  public final LinearLayout llShop;

  /**
   * The binding field for the view with the ID: rl_shop
   */
  @NonNull
  public final RelativeLayout rlShop;

  /**
   * The binding field for the view with the ID: tv_line_price
   */
  @NonNull
  public final TextView tvLinePrice;

  /**
   * The binding field for the view with the ID: tv_link
   */
  @NonNull
  public final TextView tvLink;

  /**
   * The binding field for the view with the ID: tv_price
   */
  @NonNull
  public final TextView tvPrice;

  /**
   * The binding field for the view with the ID: tv_price_desc
   */
  @NonNull
  public final TextView tvPriceDesc;

  /**
   * The binding field for the view with the ID: tv_price_tag
   */
  @NonNull
  public final TextView tvPriceTag;

  /**
   * The binding field for the view with the ID: tv_share_time
   */
  @NonNull
  public final TextView tvShareTime;

  /**
   * The binding field for the view with the ID: tv_shop
   */
  @NonNull
  public final TextView tvShop;

  /**
   * The binding field for the view with the ID: tv_title
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only source of instances, and it calls this only after all fourteen
   * lookups returned non-null views.
   */
  private GoodsItemInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flActive, @NonNull FlexboxLayout flPrice, @NonNull FlexboxLayout flTag,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llShop, @NonNull RelativeLayout rlShop,
      @NonNull TextView tvLinePrice, @NonNull TextView tvLink, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceDesc, @NonNull TextView tvPriceTag, @NonNull TextView tvShareTime,
      @NonNull TextView tvShop, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flActive = flActive;
    this.flPrice = flPrice;
    this.flTag = flTag;
    this.ivAvatar = ivAvatar;
    this.llShop = llShop;
    this.rlShop = rlShop;
    this.tvLinePrice = tvLinePrice;
    this.tvLink = tvLink;
    this.tvPrice = tvPrice;
    this.tvPriceDesc = tvPriceDesc;
    this.tvPriceTag = tvPriceTag;
    this.tvShareTime = tvShareTime;
    this.tvShop = tvShop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so LayoutInflater returns the inflated root rather than the parent.
    // The parent is passed only so the root gets layout params.
    View root = inflater.inflate(R.layout.goods_item_info_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent when bind runs, so a missing view leaves it attached after the
    // exception.
    return bind(root);
  }

  @NonNull
  public static GoodsItemInfoLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one not found is named in the exception.
    String missingId;
    missingId: {
      missingId = "flActive";
      FlexboxLayout flActive = rootView.findViewById(R.id.fl_active);
      if (flActive == null) {
        break missingId;
      }

      missingId = "flPrice";
      FlexboxLayout flPrice = rootView.findViewById(R.id.fl_price);
      if (flPrice == null) {
        break missingId;
      }

      missingId = "flTag";
      // fl_tag is also looked up by GoodsItemAttributeLayoutBinding. R.id constants are shared
      // across layouts, so the root passed in decides which view is found.
      FlexboxLayout flTag = rootView.findViewById(R.id.fl_tag);
      if (flTag == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "llShop";
      // llShop and rlShop are separate IDs with separate types. Each result is cast to its
      // declared class, so a mismatch throws ClassCastException rather than the named exception.
      LinearLayout llShop = rootView.findViewById(R.id.ll_shop);
      if (llShop == null) {
        break missingId;
      }

      missingId = "rlShop";
      RelativeLayout rlShop = rootView.findViewById(R.id.rl_shop);
      if (rlShop == null) {
        break missingId;
      }

      missingId = "tvLinePrice";
      TextView tvLinePrice = rootView.findViewById(R.id.tv_line_price);
      if (tvLinePrice == null) {
        break missingId;
      }

      missingId = "tvLink";
      TextView tvLink = rootView.findViewById(R.id.tv_link);
      if (tvLink == null) {
        break missingId;
      }

      missingId = "tvPrice";
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      missingId = "tvPriceDesc";
      TextView tvPriceDesc = rootView.findViewById(R.id.tv_price_desc);
      if (tvPriceDesc == null) {
        break missingId;
      }

      missingId = "tvPriceTag";
      TextView tvPriceTag = rootView.findViewById(R.id.tv_price_tag);
      if (tvPriceTag == null) {
        break missingId;
      }

      missingId = "tvShareTime";
      TextView tvShareTime = rootView.findViewById(R.id.tv_share_time);
      if (tvShareTime == null) {
        break missingId;
      }

      missingId = "tvShop";
      TextView tvShop = rootView.findViewById(R.id.tv_shop);
      if (tvShop == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout matches getRoot. A root of another class throws
      // ClassCastException here, after every lookup has passed.
      return new GoodsItemInfoLayoutBinding((LinearLayout) rootView, flActive, flPrice, flTag,
          ivAvatar, llShop, rlShop, tvLinePrice, tvLink, tvPrice, tvPriceDesc, tvPriceTag,
          tvShareTime, tvShop, tvTitle);
    }
    // The message names the Java field, e.g. "tvShareTime", not tv_share_time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
