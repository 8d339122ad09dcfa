/*
 * Gives typed access to the 24 child views of the layout_title_bar layout, whose root is a
 * RelativeLayout. Both inflate overloads build the tree and pass it to bind, and bind can also
 * wrap a tree that already exists. bind finds each child by ID in a fixed order and hands all 24
 * to the private constructor, which stores them in final fields. The notice views and the vip
 * views form two parallel sets with matching types: an arrow ImageView, a description TextView, an
 * icon LinearLayout, an inner ImageView, a Lottie view, a snack bar LinearLayout and a background
 * View.
 */
package com.elronor.home.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.home.R;

public final class LayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addBtn;

  @NonNull
  public final ImageView changeHostBtn;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAddBg;

  @NonNull
  public final ImageView noticeArrow;

  @NonNull
  public final TextView noticeDesc;

  /**
   * Declared as a LinearLayout, like vipIcon; the ImageView inside the set is noticeIvIcon.
   */
  @NonNull
  public final LinearLayout noticeIcon;

  @NonNull
  public final ImageView noticeIvIcon;

  @NonNull
  public final LottieAnimationView noticeLottieIcon;

  @NonNull
  public final LinearLayout noticeSnackBar;

  @NonNull
  public final View noticeSnackBarBg;

  @NonNull
  public final RelativeLayout rlNotice;

  @NonNull
  public final RelativeLayout rlSnackBar;

  @NonNull
  public final RelativeLayout rlVip;

  @NonNull
  public final View showMenu;

  @NonNull
  public final View titleBarBg;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView vipArrow;

  @NonNull
  public final TextView vipDesc;

  @NonNull
  public final LinearLayout vipIcon;

  @NonNull
  public final ImageView vipIvIcon;

  @NonNull
  public final LottieAnimationView vipLottieIcon;

  @NonNull
  public final LinearLayout vipSnackBar;

  @NonNull
  public final View vipSnackBarBg;

  /**
   * All 25 parameters are positional, and many share a type: there are nine ImageViews and four
   * RelativeLayouts counting the root. A swapped argument therefore still compiles but connects a
   * field to the wrong view, so the argument order at the return in bind must match this list
   * exactly.
   */
  private LayoutTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addBtn,
      @NonNull ImageView changeHostBtn, @NonNull ImageView ivAdd, @NonNull ImageView ivAddBg,
      @NonNull ImageView noticeArrow, @NonNull TextView noticeDesc,
      @NonNull LinearLayout noticeIcon, @NonNull ImageView noticeIvIcon,
      @NonNull LottieAnimationView noticeLottieIcon, @NonNull LinearLayout noticeSnackBar,
      @NonNull View noticeSnackBarBg, @NonNull RelativeLayout rlNotice,
      @NonNull RelativeLayout rlSnackBar, @NonNull RelativeLayout rlVip, @NonNull View showMenu,
      @NonNull View titleBarBg, @NonNull TextView titleTv, @NonNull ImageView vipArrow,
      @NonNull TextView vipDesc, @NonNull LinearLayout vipIcon, @NonNull ImageView vipIvIcon,
      @NonNull LottieAnimationView vipLottieIcon, @NonNull LinearLayout vipSnackBar,
      @NonNull View vipSnackBarBg) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.changeHostBtn = changeHostBtn;
    this.ivAdd = ivAdd;
    this.ivAddBg = ivAddBg;
    this.noticeArrow = noticeArrow;
    this.noticeDesc = noticeDesc;
    this.noticeIcon = noticeIcon;
    this.noticeIvIcon = noticeIvIcon;
    this.noticeLottieIcon = noticeLottieIcon;
    this.noticeSnackBar = noticeSnackBar;
    this.noticeSnackBarBg = noticeSnackBarBg;
    this.rlNotice = rlNotice;
    this.rlSnackBar = rlSnackBar;
    this.rlVip = rlVip;
    this.showMenu = showMenu;
    this.titleBarBg = titleBarBg;
    this.titleTv = titleTv;
    this.vipArrow = vipArrow;
    this.vipDesc = vipDesc;
    this.vipIcon = vipIcon;
    this.vipIvIcon = vipIvIcon;
    this.vipLottieIcon = vipLottieIcon;
    this.vipSnackBar = vipSnackBar;
    this.vipSnackBarBg = vipSnackBarBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on. The parent only supplies layout params here, and
    // attaching is done by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each of the 24 steps sets the field name before it looks up the view, and any miss breaks
    // straight to the throw. Later steps are then skipped, and the message names only the first
    // gap.
    missingId: {
      id = R.id.add_btn;
      missingId = "addBtn";
      RelativeLayout addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.change_host_btn;
      missingId = "changeHostBtn";
      ImageView changeHostBtn = rootView.findViewById(id);
      if (changeHostBtn == null) {
        break missingId;
      }

      id = R.id.iv_add;
      missingId = "ivAdd";
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_add_bg;
      missingId = "ivAddBg";
      ImageView ivAddBg = rootView.findViewById(id);
      if (ivAddBg == null) {
        break missingId;
      }

      id = R.id.notice_arrow;
      missingId = "noticeArrow";
      ImageView noticeArrow = rootView.findViewById(id);
      if (noticeArrow == null) {
        break missingId;
      }

      id = R.id.notice_desc;
      missingId = "noticeDesc";
      TextView noticeDesc = rootView.findViewById(id);
      if (noticeDesc == null) {
        break missingId;
      }

      id = R.id.notice_icon;
      missingId = "noticeIcon";
      LinearLayout noticeIcon = rootView.findViewById(id);
      if (noticeIcon == null) {
        break missingId;
      }

      id = R.id.notice_iv_icon;
      missingId = "noticeIvIcon";
      ImageView noticeIvIcon = rootView.findViewById(id);
      if (noticeIvIcon == null) {
        break missingId;
      }

      id = R.id.notice_lottie_icon;
      missingId = "noticeLottieIcon";
      LottieAnimationView noticeLottieIcon = rootView.findViewById(id);
      if (noticeLottieIcon == null) {
        break missingId;
      }

      id = R.id.notice_snack_bar;
      missingId = "noticeSnackBar";
      LinearLayout noticeSnackBar = rootView.findViewById(id);
      if (noticeSnackBar == null) {
        break missingId;
      }

      id = R.id.notice_snack_bar_bg;
      missingId = "noticeSnackBarBg";
      View noticeSnackBarBg = rootView.findViewById(id);
      if (noticeSnackBarBg == null) {
        break missingId;
      }

      id = R.id.rl_notice;
      missingId = "rlNotice";
      RelativeLayout rlNotice = rootView.findViewById(id);
      if (rlNotice == null) {
        break missingId;
      }

      id = R.id.rl_snack_bar;
      missingId = "rlSnackBar";
      RelativeLayout rlSnackBar = rootView.findViewById(id);
      if (rlSnackBar == null) {
        break missingId;
      }

      id = R.id.rl_vip;
      missingId = "rlVip";
      RelativeLayout rlVip = rootView.findViewById(id);
      if (rlVip == null) {
        break missingId;
      }

      // This resource ID is showMenu, written in camel case, while every other lookup here uses an
      // underscored ID. A rename in the layout has to keep this exact spelling.
      id = R.id.showMenu;
      missingId = "showMenu";
      View showMenu = rootView.findViewById(id);
      if (showMenu == null) {
        break missingId;
      }

      id = R.id.title_bar_bg;
      missingId = "titleBarBg";
      View titleBarBg = rootView.findViewById(id);
      if (titleBarBg == null) {
        break missingId;
      }

      id = R.id.title_tv;
      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vip_arrow;
      missingId = "vipArrow";
      ImageView vipArrow = rootView.findViewById(id);
      if (vipArrow == null) {
        break missingId;
      }

      id = R.id.vip_desc;
      missingId = "vipDesc";
      TextView vipDesc = rootView.findViewById(id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      missingId = "vipIcon";
      LinearLayout vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vip_iv_icon;
      missingId = "vipIvIcon";
      ImageView vipIvIcon = rootView.findViewById(id);
      if (vipIvIcon == null) {
        break missingId;
      }

      id = R.id.vip_lottie_icon;
      missingId = "vipLottieIcon";
      LottieAnimationView vipLottieIcon = rootView.findViewById(id);
      if (vipLottieIcon == null) {
        break missingId;
      }

      id = R.id.vip_snack_bar;
      missingId = "vipSnackBar";
      LinearLayout vipSnackBar = rootView.findViewById(id);
      if (vipSnackBar == null) {
        break missingId;
      }

      // This is the last of the 24 checks. If only vip_snack_bar_bg were missing, the 23 earlier
      // lookups would all succeed first, and then the message would end in "vipSnackBarBg".
      id = R.id.vip_snack_bar_bg;
      missingId = "vipSnackBarBg";
      View vipSnackBarBg = rootView.findViewById(id);
      if (vipSnackBarBg == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException when the tree's root is not a RelativeLayout.
      // That cast happens only after all 24 lookups have succeeded.
      return new LayoutTitleBarBinding((RelativeLayout) rootView, addBtn, changeHostBtn, ivAdd,
          ivAddBg, noticeArrow, noticeDesc, noticeIcon, noticeIvIcon, noticeLottieIcon,
          noticeSnackBar, noticeSnackBarBg, rlNotice, rlSnackBar, rlVip, showMenu, titleBarBg,
          titleTv, vipArrow, vipDesc, vipIcon, vipIvIcon, vipLottieIcon, vipSnackBar, vipSnackBarBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
