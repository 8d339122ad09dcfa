/*
 * Holds direct references to five ImageViews of the home_novice_guidance_qr layout under a
 * RelativeLayout root. The inflate overloads build the tree and delegate to bind, which finds
 * iv_btn, iv_btn_know, iv_line, iv_menu and iv_share in that order. The binding is constructed
 * only when all five exist; otherwise a NullPointerException names the first missing field.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeNoviceGuidanceQrBinding implements ViewBinding {
  /**
   * The root after its cast in bind; getRoot returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBtn;

  @NonNull
  public final ImageView ivBtnKnow;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivShare;

  private HomeNoviceGuidanceQrBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBtn,
      @NonNull ImageView ivBtnKnow, @NonNull ImageView ivLine, @NonNull ImageView ivMenu,
      @NonNull ImageView ivShare) {
    this.rootView = rootView;
    this.ivBtn = ivBtn;
    this.ivBtnKnow = ivBtnKnow;
    this.ivLine = ivLine;
    this.ivMenu = ivMenu;
    this.ivShare = ivShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNoviceGuidanceQrBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNoviceGuidanceQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because attaching is done only by the addView
    // below.
    View root = inflater.inflate(R.layout.home_novice_guidance_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNoviceGuidanceQrBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // Each step sets name before its lookup, so a break from here reports the right view. With
    // iv_line and iv_share absent, the message names ivLine, checked third of five.
    missingId: {
      id = R.id.iv_btn;
      name = "ivBtn";
      ImageView ivBtn = rootView.findViewById(id);
      if (ivBtn == null) {
        break missingId;
      }

      id = R.id.iv_btn_know;
      name = "ivBtnKnow";
      ImageView ivBtnKnow = rootView.findViewById(id);
      if (ivBtnKnow == null) {
        break missingId;
      }

      id = R.id.iv_line;
      name = "ivLine";
      ImageView ivLine = rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      name = "ivMenu";
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_share;
      name = "ivShare";
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      // ClassCastException results here if the root is not a RelativeLayout.
      return new HomeNoviceGuidanceQrBinding((RelativeLayout) rootView, ivBtn, ivBtnKnow, ivLine,
          ivMenu, ivShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
