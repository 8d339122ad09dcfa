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

/**
 * A view binding class for the layout file goods_item_img_layout.xml.
 */
@SuppressWarnings("unused")
public final class GoodsItemImgLayoutBinding implements ViewBinding {
  /**
   * This layout's root is a RelativeLayout. bind casts to that class and getRoot returns it, so
   * changing the XML root element type breaks binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The binding field for the view with the ID: iv_clock
   */
  @NonNull
  public final ImageView ivClock;

  /**
   * The binding field for the view with the ID: iv_goods
   */
  @NonNull
  public final ImageView ivGoods;

  /**
   * The binding field for the view with the ID: iv_video
   */
  @NonNull
  public final ImageView ivVideo;

  /**
   * The binding field for the view with the ID: tv_code
   */
  @NonNull
  public final TextView tvCode;

  /**
   * The binding field for the view with the ID: tv_source
   */
  @NonNull
  public final TextView tvSource;

  private GoodsItemImgLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClock,
      @NonNull ImageView ivGoods, @NonNull ImageView ivVideo, @NonNull TextView tvCode,
      @NonNull TextView tvSource) {
    this.rootView = rootView;
    this.ivClock = ivClock;
    this.ivGoods = ivGoods;
    this.ivVideo = ivVideo;
    this.tvCode = tvCode;
    this.tvSource = tvSource;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsItemImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsItemImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, reaches bind. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.goods_item_img_layout, parent, false);
    // Needs a non-null parent when true. If bind then fails, the root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsItemImgLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one not found is named in the exception.
    String missingId;
    missingId: {
      missingId = "ivClock";
      ImageView ivClock = rootView.findViewById(R.id.iv_clock);
      if (ivClock == null) {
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

      missingId = "tvCode";
      TextView tvCode = rootView.findViewById(R.id.tv_code);
      if (tvCode == null) {
        break missingId;
      }

      missingId = "tvSource";
      TextView tvSource = rootView.findViewById(R.id.tv_source);
      if (tvSource == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a RelativeLayout, even when all five views were
      // found.
      return new GoodsItemImgLayoutBinding((RelativeLayout) rootView, ivClock, ivGoods, ivVideo,
          tvCode, tvSource);
    }
    // Names the Java field, e.g. "tvSource", not the XML ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
