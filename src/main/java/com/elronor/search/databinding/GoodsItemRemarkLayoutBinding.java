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
 * A view binding class for the layout file goods_item_remark_layout.xml.
 */
@SuppressWarnings("unused")
public final class GoodsItemRemarkLayoutBinding implements ViewBinding {
  /**
   * Handed out only through getRoot. bind casts the given root to LinearLayout, so the layout's
   * top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding field for the view with the ID: iv_tag
   */
  @NonNull
  public final ImageView ivTag;

  /**
   * The binding field for the view with the ID: tv_remark
   */
  @NonNull
  public final TextView tvRemark;

  private GoodsItemRemarkLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTag,
      @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsItemRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsItemRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root reaches bind. The parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.goods_item_remark_layout, parent, false);
    // Needs a non-null parent when true. If bind then fails, the root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsItemRemarkLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one not found is named in the exception.
    String missingId;
    missingId: {
      missingId = "ivTag";
      ImageView ivTag = rootView.findViewById(R.id.iv_tag);
      if (ivTag == null) {
        break missingId;
      }

      missingId = "tvRemark";
      TextView tvRemark = rootView.findViewById(R.id.tv_remark);
      if (tvRemark == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a LinearLayout.
      return new GoodsItemRemarkLayoutBinding((LinearLayout) rootView, ivTag, tvRemark);
    }
    // Names the Java field, e.g. "ivTag", not iv_tag.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
