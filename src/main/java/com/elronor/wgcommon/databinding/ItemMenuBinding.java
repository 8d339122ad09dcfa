/*
 * Gives typed access to the item_menu layout: a LinearLayout root with a LottieAnimationView, two
 * ImageViews, an inner LinearLayout, a TextView and a Space. inflate turns the layout into views
 * and hands the root to bind. bind looks up the six IDs in field order and returns a binding only
 * if every one is found; otherwise it throws a NullPointerException naming the first absent field.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView ivItemMenuAnim;

  @NonNull
  public final ImageView ivItemMenuIcon;

  @NonNull
  public final ImageView ivItemMenuIconAfter;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final TextView tvItemMenuTitle;

  /**
   * Typed as android.widget.Space, so the view at v_space must be a Space or a subclass of it, or
   * the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final Space vSpace;

  private ItemMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView ivItemMenuAnim, @NonNull ImageView ivItemMenuIcon,
      @NonNull ImageView ivItemMenuIconAfter, @NonNull LinearLayout llItemContainer,
      @NonNull TextView tvItemMenuTitle, @NonNull Space vSpace) {
    this.rootView = rootView;
    this.ivItemMenuAnim = ivItemMenuAnim;
    this.ivItemMenuIcon = ivItemMenuIcon;
    this.ivItemMenuIconAfter = ivItemMenuIconAfter;
    this.llItemContainer = llItemContainer;
    this.tvItemMenuTitle = tvItemMenuTitle;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams here; attaching happens
    // separately on the following lines.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.iv_item_menu_anim;
      // The first check decides the reported name: if every view is missing, the message names
      // ivItemMenuAnim.
      LottieAnimationView ivItemMenuAnim = rootView.findViewById(id);
      if (ivItemMenuAnim == null) {
        missingId = "ivItemMenuAnim";
        break missingId;
      }

      id = R.id.iv_item_menu_icon;
      ImageView ivItemMenuIcon = rootView.findViewById(id);
      if (ivItemMenuIcon == null) {
        missingId = "ivItemMenuIcon";
        break missingId;
      }

      id = R.id.iv_item_menu_icon_after;
      ImageView ivItemMenuIconAfter = rootView.findViewById(id);
      if (ivItemMenuIconAfter == null) {
        missingId = "ivItemMenuIconAfter";
        break missingId;
      }

      id = R.id.ll_item_container;
      LinearLayout llItemContainer = rootView.findViewById(id);
      if (llItemContainer == null) {
        missingId = "llItemContainer";
        break missingId;
      }

      id = R.id.tv_item_menu_title;
      TextView tvItemMenuTitle = rootView.findViewById(id);
      if (tvItemMenuTitle == null) {
        missingId = "tvItemMenuTitle";
        break missingId;
      }

      id = R.id.v_space;
      Space vSpace = rootView.findViewById(id);
      if (vSpace == null) {
        missingId = "vSpace";
        break missingId;
      }

      // Reached only once all six locals are non-null. The root cast requires the bound tree's top
      // view to be a LinearLayout.
      return new ItemMenuBinding((LinearLayout) rootView, ivItemMenuAnim, ivItemMenuIcon,
          ivItemMenuIconAfter, llItemContainer, tvItemMenuTitle, vSpace);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
