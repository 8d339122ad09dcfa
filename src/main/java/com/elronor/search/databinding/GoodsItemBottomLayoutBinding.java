package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

/**
 * A view binding class for the layout file goods_item_bottom_layout.xml.
 */
@SuppressWarnings("unused")
public final class GoodsItemBottomLayoutBinding implements ViewBinding {
  /**
   * Handed out only through getRoot. bind casts the given root to LinearLayout, so the layout's
   * top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding field for the view with the ID: iv_more
   */
  @NonNull
  public final ImageView ivMore;

  /**
   * The binding field for the view with the ID: line
   */
  @NonNull
  public final View line;

  /**
   * The binding field for the view with the ID: ll_attribute
   */
  @NonNull
  public final LinearLayout llAttribute;

  /**
   * The binding field for the view with the ID: ll_buy
   */
  @NonNull
  public final LinearLayout llBuy;

  /**
   * The binding field for the view with the ID: ll_edit
   */
  @NonNull
  public final LinearLayout llEdit;

  /**
   * The binding field for the view with the ID: ll_more
   */
  @NonNull
  public final LinearLayout llMore;

  /**
   * The binding field for the view with the ID: ll_refresh_download
   */
  @NonNull
  public final LinearLayout llRefreshDownload;

  /**
   * The binding field for the view with the ID: tv_attribute
   */
  @NonNull
  public final TextView tvAttribute;

  /**
   * The binding field for the view with the ID: tv_edit
   */
  @NonNull
  public final TextView tvEdit;

  /**
   * The binding field for the view with the ID: tv_more
   */
  @NonNull
  public final TextView tvMore;

  /**
   * The binding field for the view with the ID: tv_share
   */
  @NonNull
  public final TextView tvShare;

  /**
   * Private, so only bind creates instances, and only after every view has been found.
   */
  private GoodsItemBottomLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMore,
      @NonNull View line, @NonNull LinearLayout llAttribute, @NonNull LinearLayout llBuy,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llRefreshDownload, @NonNull TextView tvAttribute,
      @NonNull TextView tvEdit, @NonNull TextView tvMore, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.line = line;
    this.llAttribute = llAttribute;
    this.llBuy = llBuy;
    this.llEdit = llEdit;
    this.llMore = llMore;
    this.llRefreshDownload = llRefreshDownload;
    this.tvAttribute = tvAttribute;
    this.tvEdit = tvEdit;
    this.tvMore = tvMore;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsItemBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params are dropped until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsItemBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so LayoutInflater returns the inflated root rather than the parent. The
    // parent is still passed so the root gets layout params.
    View root = inflater.inflate(R.layout.goods_item_bottom_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView. A later
    // failure in bind leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsItemBottomLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one not found is named in the exception.
    String missingId;
    missingId: {
      missingId = "ivMore";
      ImageView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "line";
      // Typed as plain View, so a view of any class with this ID binds, and no ClassCastException
      // is possible for this lookup.
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "llAttribute";
      // ll_attribute is also bound by GoodsItemAttributeLayoutBinding. R.id constants are shared,
      // so the root passed in alone decides which view is found.
      LinearLayout llAttribute = rootView.findViewById(R.id.ll_attribute);
      if (llAttribute == null) {
        break missingId;
      }

      missingId = "llBuy";
      LinearLayout llBuy = rootView.findViewById(R.id.ll_buy);
      if (llBuy == null) {
        break missingId;
      }

      missingId = "llEdit";
      LinearLayout llEdit = rootView.findViewById(R.id.ll_edit);
      if (llEdit == null) {
        break missingId;
      }

      missingId = "llMore";
      LinearLayout llMore = rootView.findViewById(R.id.ll_more);
      if (llMore == null) {
        break missingId;
      }

      missingId = "llRefreshDownload";
      LinearLayout llRefreshDownload = rootView.findViewById(R.id.ll_refresh_download);
      if (llRefreshDownload == null) {
        break missingId;
      }

      missingId = "tvAttribute";
      TextView tvAttribute = rootView.findViewById(R.id.tv_attribute);
      if (tvAttribute == null) {
        break missingId;
      }

      missingId = "tvEdit";
      TextView tvEdit = rootView.findViewById(R.id.tv_edit);
      if (tvEdit == null) {
        break missingId;
      }

      missingId = "tvMore";
      TextView tvMore = rootView.findViewById(R.id.tv_more);
      if (tvMore == null) {
        break missingId;
      }

      missingId = "tvShare";
      TextView tvShare = rootView.findViewById(R.id.tv_share);
      if (tvShare == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout throws ClassCastException here, after every
      // lookup has passed.
      return new GoodsItemBottomLayoutBinding((LinearLayout) rootView, ivMore, line, llAttribute,
          llBuy, llEdit, llMore, llRefreshDownload, tvAttribute, tvEdit, tvMore, tvShare);
    }
    // Reached only through a break. The message names the Java field, e.g. "llBuy", not ll_buy.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
