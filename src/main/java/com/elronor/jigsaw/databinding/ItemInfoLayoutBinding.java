/*
 * Binds the item_info_layout resource, whose root is a LinearLayout, to eighteen named child
 * views. inflate creates the tree without attaching it, optionally adds it to a parent, then hands
 * the root to bind. bind resolves every child by ID in a fixed order and either returns a fully
 * populated holder or throws naming the first missing one. All fields are final, so a binding
 * always reflects the tree it was built from.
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

import com.elronor.jigsaw.R;

/**
 * des:拼图信息的顶部信息
 */
public final class ItemInfoLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; typed LinearLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addTitleBtn;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final RelativeLayout headInfoLay;

  @NonNull
  public final RelativeLayout headLay;

  @NonNull
  public final ImageView identifyIcon;

  /**
   * itemRemoveBtn and itemRemoveBtn1 come from two different IDs, item_remove_btn and
   * item_remove_btn1, and are separate views.
   */
  @NonNull
  public final ImageView itemRemoveBtn;

  @NonNull
  public final ImageView itemRemoveBtn1;

  @NonNull
  public final ImageView ivAvatarFrame;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final LinearLayout nameLay;

  @NonNull
  public final TextView nameTv;

  /**
   * Child found by R.id.parent, not the ViewGroup passed to inflate.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final RelativeLayout rlHeaderContainer;

  @NonNull
  public final RelativeLayout titleInfoLay;

  @NonNull
  public final LinearLayout titleLay;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView wxPayIcon;

  private ItemInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addTitleBtn, @NonNull TextView descTv, @NonNull ImageView headIcon,
      @NonNull RelativeLayout headInfoLay, @NonNull RelativeLayout headLay,
      @NonNull ImageView identifyIcon, @NonNull ImageView itemRemoveBtn,
      @NonNull ImageView itemRemoveBtn1, @NonNull ImageView ivAvatarFrame,
      @NonNull ImageView ivVipIcon, @NonNull LinearLayout nameLay, @NonNull TextView nameTv,
      @NonNull RelativeLayout parent, @NonNull RelativeLayout rlHeaderContainer,
      @NonNull RelativeLayout titleInfoLay, @NonNull LinearLayout titleLay,
      @NonNull TextView titleTv, @NonNull ImageView wxPayIcon) {
    this.rootView = rootView;
    this.addTitleBtn = addTitleBtn;
    this.descTv = descTv;
    this.headIcon = headIcon;
    this.headInfoLay = headInfoLay;
    this.headLay = headLay;
    this.identifyIcon = identifyIcon;
    this.itemRemoveBtn = itemRemoveBtn;
    this.itemRemoveBtn1 = itemRemoveBtn1;
    this.ivAvatarFrame = ivAvatarFrame;
    this.ivVipIcon = ivVipIcon;
    this.nameLay = nameLay;
    this.nameTv = nameTv;
    this.parent = parent;
    this.rlHeaderContainer = rlHeaderContainer;
    this.titleInfoLay = titleInfoLay;
    this.titleLay = titleLay;
    this.titleTv = titleTv;
    this.wxPayIcon = wxPayIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, returning a detached item root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from that container, while
    // attach set to false keeps the returned view as the item root instead of the parent.
    View root = inflater.inflate(R.layout.item_info_layout, parent, false);
    if (attachToParent) {
      // Adding here rather than through inflate still yields the item root for bind; parent may be
      // null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoLayoutBinding bind(@NonNull View rootView) {
    // name of the first required view that is missing
    String name;
    // Eighteen lookups run in this order, each setting name first; on the first null the block is
    // left and name, for example ivAvatarFrame when that ID is absent, goes into the exception.
    missingId: {
      name = "addTitleBtn";
      LinearLayout addTitleBtn = rootView.findViewById(R.id.add_title_btn);
      if (addTitleBtn == null) {
        break missingId;
      }

      name = "descTv";
      TextView descTv = rootView.findViewById(R.id.desc_tv);
      if (descTv == null) {
        break missingId;
      }

      name = "headIcon";
      ImageView headIcon = rootView.findViewById(R.id.head_icon);
      if (headIcon == null) {
        break missingId;
      }

      name = "headInfoLay";
      RelativeLayout headInfoLay = rootView.findViewById(R.id.head_info_lay);
      if (headInfoLay == null) {
        break missingId;
      }

      name = "headLay";
      RelativeLayout headLay = rootView.findViewById(R.id.head_lay);
      if (headLay == null) {
        break missingId;
      }

      name = "identifyIcon";
      ImageView identifyIcon = rootView.findViewById(R.id.identify_icon);
      if (identifyIcon == null) {
        break missingId;
      }

      name = "itemRemoveBtn";
      ImageView itemRemoveBtn = rootView.findViewById(R.id.item_remove_btn);
      if (itemRemoveBtn == null) {
        break missingId;
      }

      name = "itemRemoveBtn1";
      ImageView itemRemoveBtn1 = rootView.findViewById(R.id.item_remove_btn1);
      if (itemRemoveBtn1 == null) {
        break missingId;
      }

      name = "ivAvatarFrame";
      // The resource ID here is iv_avatarFrame, in mixed case, while the field is ivAvatarFrame.
      ImageView ivAvatarFrame = rootView.findViewById(R.id.iv_avatarFrame);
      if (ivAvatarFrame == null) {
        break missingId;
      }

      name = "ivVipIcon";
      ImageView ivVipIcon = rootView.findViewById(R.id.iv_vip_icon);
      if (ivVipIcon == null) {
        break missingId;
      }

      name = "nameLay";
      LinearLayout nameLay = rootView.findViewById(R.id.name_lay);
      if (nameLay == null) {
        break missingId;
      }

      name = "nameTv";
      TextView nameTv = rootView.findViewById(R.id.name_tv);
      if (nameTv == null) {
        break missingId;
      }

      name = "parent";
      RelativeLayout parent = rootView.findViewById(R.id.parent);
      if (parent == null) {
        break missingId;
      }

      name = "rlHeaderContainer";
      RelativeLayout rlHeaderContainer = rootView.findViewById(R.id.rl_header_container);
      if (rlHeaderContainer == null) {
        break missingId;
      }

      name = "titleInfoLay";
      RelativeLayout titleInfoLay = rootView.findViewById(R.id.title_info_lay);
      if (titleInfoLay == null) {
        break missingId;
      }

      name = "titleLay";
      LinearLayout titleLay = rootView.findViewById(R.id.title_lay);
      if (titleLay == null) {
        break missingId;
      }

      name = "titleTv";
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // Last required view; once this check passes, all eighteen children are known to be
      // non-null.
      name = "wxPayIcon";
      ImageView wxPayIcon = rootView.findViewById(R.id.wx_pay_icon);
      if (wxPayIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different root type throws
      // ClassCastException even when every child was found.
      return new ItemInfoLayoutBinding((LinearLayout) rootView, addTitleBtn, descTv, headIcon,
          headInfoLay, headLay, identifyIcon, itemRemoveBtn, itemRemoveBtn1, ivAvatarFrame,
          ivVipIcon, nameLay, nameTv, parent, rlHeaderContainer, titleInfoLay, titleLay, titleTv,
          wxPayIcon);
    }
    // Thrown as a NullPointerException carrying the field name, for example "Missing required view
    // with ID: wxPayIcon".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
