/*
 * Holds direct references to five ImageViews of the home_novice_guidance_upload layout under a
 * RelativeLayout root. The inflate overloads build the tree and call bind, which finds iv_add
 * first and then iv_btn, iv_btn_know, iv_line and iv_menu. It constructs the binding only when all
 * five are present; the first missing id causes a NullPointerException naming its field.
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

public final class HomeNoviceGuidanceUploadBinding implements ViewBinding {
  /**
   * Root view after bind's cast; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBtn;

  @NonNull
  public final ImageView ivBtnKnow;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivMenu;

  private HomeNoviceGuidanceUploadBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivBtn, @NonNull ImageView ivBtnKnow, @NonNull ImageView ivLine,
      @NonNull ImageView ivMenu) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivBtn = ivBtn;
    this.ivBtnKnow = ivBtnKnow;
    this.ivLine = ivLine;
    this.ivMenu = ivMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNoviceGuidanceUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root stays detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNoviceGuidanceUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given. Attaching is left to addView below, which
    // requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.home_novice_guidance_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNoviceGuidanceUploadBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // name is updated before each lookup, so the throw names the first view found missing. With
    // iv_add and iv_menu both absent, the message names ivAdd, checked first of five.
    missingId: {
      id = R.id.iv_add;
      name = "ivAdd";
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the root is not a RelativeLayout, even after all five lookups
      // succeed.
      return new HomeNoviceGuidanceUploadBinding((RelativeLayout) rootView, ivAdd, ivBtn, ivBtnKnow,
          ivLine, ivMenu);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
