/*
 * Binds five TextViews of the source_item_func_lay layout to fields of one object rooted at a
 * LinearLayout: deleteBtn, downloadBtn, editBtn, shareBtn and tvShareTime. Inflation always goes
 * through bind, so a binding exists only when all five views were found.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class SourceItemFuncLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TextView tvShareTime;

  private SourceItemFuncLayBinding(@NonNull LinearLayout rootView, @NonNull TextView deleteBtn,
      @NonNull TextView downloadBtn, @NonNull TextView editBtn, @NonNull TextView shareBtn,
      @NonNull TextView tvShareTime) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.downloadBtn = downloadBtn;
    this.editBtn = editBtn;
    this.shareBtn = shareBtn;
    this.tvShareTime = tvShareTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SourceItemFuncLayBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches, so the caller adds
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourceItemFuncLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below, and a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.source_item_func_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourceItemFuncLayBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in field order and stop at the first null. For example, if both editBtn and
    // shareBtn are absent, the exception names only editBtn and shareBtn is never searched.
    missingId: {
      missingId = "deleteBtn";
      TextView deleteBtn = (TextView) rootView.findViewById(R.id.delete_btn);
      if (deleteBtn == null) {
        break missingId;
      }

      missingId = "downloadBtn";
      TextView downloadBtn = (TextView) rootView.findViewById(R.id.download_btn);
      if (downloadBtn == null) {
        break missingId;
      }

      missingId = "editBtn";
      TextView editBtn = (TextView) rootView.findViewById(R.id.edit_btn);
      if (editBtn == null) {
        break missingId;
      }

      missingId = "shareBtn";
      TextView shareBtn = (TextView) rootView.findViewById(R.id.share_btn);
      if (shareBtn == null) {
        break missingId;
      }

      missingId = "tvShareTime";
      TextView tvShareTime = (TextView) rootView.findViewById(R.id.tv_share_time);
      if (tvShareTime == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a LinearLayout. Any other view type fails here
      // with a ClassCastException, even when all five children were found.
      return new SourceItemFuncLayBinding((LinearLayout) rootView, deleteBtn, downloadBtn, editBtn,
          shareBtn, tvShareTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
