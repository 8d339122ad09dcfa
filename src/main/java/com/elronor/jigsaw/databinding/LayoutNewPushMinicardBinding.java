/*
 * Holds typed references to the views of the push mini-card layout, whose root is a
 * RelativeLayout, so callers can reach its twelve named children without their own lookups. Both
 * inflate overloads load the layout resource and pass the new view to bind, and bind may also be
 * called directly on a view inflated elsewhere. bind resolves every child by id in a fixed order
 * and throws on the first one it cannot find, so an instance exists only when all are present. The
 * private constructor sets every reference once, in final fields.
 */
package com.elronor.jigsaw.databinding;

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

import com.draterex.dragon.widget.CircleImageView;
import com.elronor.jigsaw.R;

public final class LayoutNewPushMinicardBinding implements ViewBinding {
  /**
   * The view given to bind, kept as the value of getRoot; unlike the public fields it is not found
   * by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView headIcon;

  @NonNull
  public final LinearLayout headInfoLay;

  @NonNull
  public final ImageView identifyIcon;

  @NonNull
  public final CircleImageView ivCenter;

  @NonNull
  public final CircleImageView ivLeft;

  @NonNull
  public final CircleImageView ivRight;

  @NonNull
  public final LinearLayout nameLay;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final View viewSpace1;

  @NonNull
  public final View viewSpace2;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView wxPayIcon;

  /**
   * Stores the references unchecked; bind is the only caller and has already rejected null for
   * each one.
   */
  private LayoutNewPushMinicardBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView headIcon, @NonNull LinearLayout headInfoLay,
      @NonNull ImageView identifyIcon, @NonNull CircleImageView ivCenter,
      @NonNull CircleImageView ivLeft, @NonNull CircleImageView ivRight,
      @NonNull LinearLayout nameLay, @NonNull TextView nameTv, @NonNull View viewSpace1,
      @NonNull View viewSpace2, @NonNull ImageView vipIcon, @NonNull ImageView wxPayIcon) {
    this.rootView = rootView;
    this.headIcon = headIcon;
    this.headInfoLay = headInfoLay;
    this.identifyIcon = identifyIcon;
    this.ivCenter = ivCenter;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.nameLay = nameLay;
    this.nameTv = nameTv;
    this.viewSpace1 = viewSpace1;
    this.viewSpace2 = viewSpace2;
    this.vipIcon = vipIcon;
    this.wxPayIcon = wxPayIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the inflated root gets no LayoutParams from a container, so its
   * own layout_ attributes are ignored until some container assigns new ones.
   */
  @NonNull
  public static LayoutNewPushMinicardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewPushMinicardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent, when non-null, is used only to build the
    // root's LayoutParams and attaching is done by hand below. If attachToParent is true with a
    // null parent, the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_new_push_minicard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so each id may sit at any depth. For
   * example, if head_icon is found but head_info_lay is not, the exception message ends in
   * headInfoLay and no later view is looked up.
   */
  @NonNull
  public static LayoutNewPushMinicardBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "headIcon";
      CircleImageView headIcon = rootView.findViewById(R.id.head_icon);
      if (headIcon == null) {
        break missingId;
      }

      missingId = "headInfoLay";
      LinearLayout headInfoLay = rootView.findViewById(R.id.head_info_lay);
      if (headInfoLay == null) {
        break missingId;
      }

      missingId = "identifyIcon";
      ImageView identifyIcon = rootView.findViewById(R.id.identify_icon);
      if (identifyIcon == null) {
        break missingId;
      }

      missingId = "ivCenter";
      CircleImageView ivCenter = rootView.findViewById(R.id.iv_center);
      if (ivCenter == null) {
        break missingId;
      }

      missingId = "ivLeft";
      CircleImageView ivLeft = rootView.findViewById(R.id.iv_left);
      if (ivLeft == null) {
        break missingId;
      }

      missingId = "ivRight";
      CircleImageView ivRight = rootView.findViewById(R.id.iv_right);
      if (ivRight == null) {
        break missingId;
      }

      missingId = "nameLay";
      LinearLayout nameLay = rootView.findViewById(R.id.name_lay);
      if (nameLay == null) {
        break missingId;
      }

      missingId = "nameTv";
      TextView nameTv = rootView.findViewById(R.id.name_tv);
      if (nameTv == null) {
        break missingId;
      }

      missingId = "viewSpace1";
      View viewSpace1 = rootView.findViewById(R.id.view_space1);
      if (viewSpace1 == null) {
        break missingId;
      }

      missingId = "viewSpace2";
      View viewSpace2 = rootView.findViewById(R.id.view_space2);
      if (viewSpace2 == null) {
        break missingId;
      }

      missingId = "vipIcon";
      ImageView vipIcon = rootView.findViewById(R.id.vip_icon);
      if (vipIcon == null) {
        break missingId;
      }

      missingId = "wxPayIcon";
      ImageView wxPayIcon = rootView.findViewById(R.id.wx_pay_icon);
      if (wxPayIcon == null) {
        break missingId;
      }

      // Requires the layout root itself to be a RelativeLayout; any other type throws
      // ClassCastException here, after all lookups have passed.
      return new LayoutNewPushMinicardBinding((RelativeLayout) rootView, headIcon, headInfoLay,
          identifyIcon, ivCenter, ivLeft, ivRight, nameLay, nameTv, viewSpace1, viewSpace2, vipIcon,
          wxPayIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
