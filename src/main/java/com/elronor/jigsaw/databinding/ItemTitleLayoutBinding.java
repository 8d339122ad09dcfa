/*
 * Binds the item_title_layout resource, a LinearLayout root with twelve required child views.
 * inflate builds the tree detached, attaches it to a parent when asked and passes the root to
 * bind. bind resolves the children by ID in a fixed order and returns a holder of final
 * references, or throws naming the first absent view.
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
 * des:拼图的自定义标题区域
 */
public final class ItemTitleLayoutBinding implements ViewBinding {
  /**
   * Private root reference; callers obtain it through getRoot, typed LinearLayout to match the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerRemoveBtn;

  @NonNull
  public final ImageView ivSpaceView;

  @NonNull
  public final LinearLayout llHeaderContainer;

  @NonNull
  public final LinearLayout llTitleContainer;

  /**
   * Child with ID parent inside this layout, distinct from the ViewGroup argument of inflate.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final RelativeLayout qrCodeLay;

  @NonNull
  public final ImageView qrRemoveBtn;

  @NonNull
  public final TextView qrcodeDesc;

  @NonNull
  public final RelativeLayout rlAvatarContainer;

  @NonNull
  public final ImageView shopQrCode;

  @NonNull
  public final TextView tvAvatarDesc;

  /**
   * Declared as View, so any view type under v_space is accepted by bind.
   */
  @NonNull
  public final View vSpace;

  private ItemTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerRemoveBtn, @NonNull ImageView ivSpaceView,
      @NonNull LinearLayout llHeaderContainer, @NonNull LinearLayout llTitleContainer,
      @NonNull RelativeLayout parent, @NonNull RelativeLayout qrCodeLay,
      @NonNull ImageView qrRemoveBtn, @NonNull TextView qrcodeDesc,
      @NonNull RelativeLayout rlAvatarContainer, @NonNull ImageView shopQrCode,
      @NonNull TextView tvAvatarDesc, @NonNull View vSpace) {
    this.rootView = rootView;
    this.headerRemoveBtn = headerRemoveBtn;
    this.ivSpaceView = ivSpaceView;
    this.llHeaderContainer = llHeaderContainer;
    this.llTitleContainer = llTitleContainer;
    this.parent = parent;
    this.qrCodeLay = qrCodeLay;
    this.qrRemoveBtn = qrRemoveBtn;
    this.qrcodeDesc = qrcodeDesc;
    this.rlAvatarContainer = rlAvatarContainer;
    this.shopQrCode = shopQrCode;
    this.tvAvatarDesc = tvAvatarDesc;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and no attach, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root, not the parent, and bind
    // receives the right view.
    View root = inflater.inflate(R.layout.item_title_layout, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; calling addView on a null parent there throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleLayoutBinding bind(@NonNull View rootView) {
    // name of the first required view that is missing
    String name;
    // Each step records the name before searching; with headerRemoveBtn and ivSpaceView present
    // but llHeaderContainer missing, the block breaks there and the message names
    // llHeaderContainer.
    missingId: {
      name = "headerRemoveBtn";
      ImageView headerRemoveBtn = rootView.findViewById(R.id.header_remove_btn);
      if (headerRemoveBtn == null) {
        break missingId;
      }

      name = "ivSpaceView";
      ImageView ivSpaceView = rootView.findViewById(R.id.iv_space_view);
      if (ivSpaceView == null) {
        break missingId;
      }

      name = "llHeaderContainer";
      LinearLayout llHeaderContainer = rootView.findViewById(R.id.ll_header_container);
      if (llHeaderContainer == null) {
        break missingId;
      }

      name = "llTitleContainer";
      LinearLayout llTitleContainer = rootView.findViewById(R.id.ll_title_container);
      if (llTitleContainer == null) {
        break missingId;
      }

      name = "parent";
      // Searches the subtree for ID parent; a root without it fails here even if every earlier
      // view exists.
      RelativeLayout parent = rootView.findViewById(R.id.parent);
      if (parent == null) {
        break missingId;
      }

      name = "qrCodeLay";
      RelativeLayout qrCodeLay = rootView.findViewById(R.id.qr_code_lay);
      if (qrCodeLay == null) {
        break missingId;
      }

      name = "qrRemoveBtn";
      ImageView qrRemoveBtn = rootView.findViewById(R.id.qr_remove_btn);
      if (qrRemoveBtn == null) {
        break missingId;
      }

      name = "qrcodeDesc";
      TextView qrcodeDesc = rootView.findViewById(R.id.qrcode_desc);
      if (qrcodeDesc == null) {
        break missingId;
      }

      name = "rlAvatarContainer";
      RelativeLayout rlAvatarContainer = rootView.findViewById(R.id.rl_avatar_container);
      if (rlAvatarContainer == null) {
        break missingId;
      }

      name = "shopQrCode";
      ImageView shopQrCode = rootView.findViewById(R.id.shop_qr_code);
      if (shopQrCode == null) {
        break missingId;
      }

      name = "tvAvatarDesc";
      TextView tvAvatarDesc = rootView.findViewById(R.id.tv_avatar_desc);
      if (tvAvatarDesc == null) {
        break missingId;
      }

      name = "vSpace";
      View vSpace = rootView.findViewById(R.id.v_space);
      if (vSpace == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemTitleLayoutBinding((LinearLayout) rootView, headerRemoveBtn, ivSpaceView,
          llHeaderContainer, llTitleContainer, parent, qrCodeLay, qrRemoveBtn, qrcodeDesc,
          rlAvatarContainer, shopQrCode, tvAvatarDesc, vSpace);
    }
    // Reached only by a break, so name always holds the field whose ID was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
