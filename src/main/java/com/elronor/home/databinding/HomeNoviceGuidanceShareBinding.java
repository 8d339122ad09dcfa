/*
 * Holds direct references to five ImageViews of the home_novice_guidance_share layout, whose root
 * is a RelativeLayout. Both inflate overloads produce the tree and pass its root to bind, which
 * resolves iv_btn, iv_btn_know, iv_line, iv_menu and iv_share in order. The private constructor
 * runs only after all five are found; otherwise a NullPointerException names the first absent
 * field.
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

public final class HomeNoviceGuidanceShareBinding implements ViewBinding {
  /**
   * Holds the root narrowed by bind's cast; getRoot hands back this object.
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

  private HomeNoviceGuidanceShareBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBtn,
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
  public static HomeNoviceGuidanceShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is returned unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNoviceGuidanceShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params. addView below does the attaching and needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.home_novice_guidance_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNoviceGuidanceShareBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // A null lookup breaks out of this labelled block with name still set to that view. If
    // iv_btn_know and iv_menu were both missing, the message would name ivBtnKnow, found second.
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

      // The cast requires a RelativeLayout root, failing with ClassCastException otherwise.
      return new HomeNoviceGuidanceShareBinding((RelativeLayout) rootView, ivBtn, ivBtnKnow, ivLine,
          ivMenu, ivShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
