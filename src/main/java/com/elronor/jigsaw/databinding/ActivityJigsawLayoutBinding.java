/*
 * Binds the views of the activity_jigsaw_layout resource: inflate builds the view tree and passes
 * its root to bind, which looks up five required children by ID and stores them with the root in
 * final fields. A caller either inflates a new tree or binds one it already has. Both paths end in
 * bind, so a missing child fails the same way in either case.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;
import com.elronor.jigsaw.view.layout.JigsawView;

/**
 * des:最终拼图预览页面
 */
public final class ActivityJigsawLayoutBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final JigsawView jigsawView;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final RelativeLayout titleLay;

  @NonNull
  public final TextView titleTv;

  private ActivityJigsawLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull JigsawView jigsawView, @NonNull ImageView shareBtn,
      @NonNull RelativeLayout titleLay, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.jigsawView = jigsawView;
    this.shareBtn = shareBtn;
    this.titleLay = titleLay;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJigsawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root instead of the parent, so bind
    // searches the right tree; when attachToParent is true the parent must be non-null or addView
    // fails.
    View root = inflater.inflate(R.layout.activity_jigsaw_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJigsawLayoutBinding bind(@NonNull View rootView) {
    // name of the first required view that is missing
    String name;
    // Each lookup sets name before searching, so a break leaves name holding the first absent
    // view; for example, backBtn found and jigsawView null gives jigsawView.
    missingId: {
      name = "backBtn";
      ImageView backBtn = rootView.findViewById(R.id.back_btn);
      if (backBtn == null) {
        break missingId;
      }

      name = "jigsawView";
      JigsawView jigsawView = rootView.findViewById(R.id.jigsaw_view);
      if (jigsawView == null) {
        break missingId;
      }

      name = "shareBtn";
      ImageView shareBtn = rootView.findViewById(R.id.share_btn);
      if (shareBtn == null) {
        break missingId;
      }

      name = "titleLay";
      RelativeLayout titleLay = rootView.findViewById(R.id.title_lay);
      if (titleLay == null) {
        break missingId;
      }

      name = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityJigsawLayoutBinding((RelativeLayout) rootView, backBtn, jigsawView,
          shareBtn, titleLay, titleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
