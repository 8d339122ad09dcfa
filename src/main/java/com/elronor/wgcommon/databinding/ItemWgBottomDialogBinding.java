/*
 * Binds the item_wg_bottom_dialog layout, a LinearLayout row whose six children (three ImageViews,
 * a Space, a title TextView and a plain View) are exposed as final public fields. Either inflate
 * overload inflates the row detached, attaches it to the parent on request and hands it to bind.
 * bind resolves the six children by ID in a fixed order and throws on the first one absent, so
 * every field of a returned binding is non-null.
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

import com.elronor.wgcommon.R;

public final class ItemWgBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivActionCheck;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconR;

  /**
   * Space is a layout-only widget that draws nothing, yet it is still a required child here.
   */
  @NonNull
  public final Space sActionbarCheck;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any widget carrying the v_line ID satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  private ItemWgBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivActionCheck, @NonNull ImageView ivItemIcon, @NonNull ImageView ivItemIconR,
      @NonNull Space sActionbarCheck, @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivActionCheck = ivActionCheck;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconR = ivItemIconR;
    this.sActionbarCheck = sActionbarCheck;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWgBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWgBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wg_bottom_dialog, parent, false);
    // With attachToParent true, parent must be non-null; the inflater used it only for layout
    // params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWgBottomDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    // Checks run ivActionCheck, ivItemIcon, ivItemIconR, sActionbarCheck, tvTitle, vLine; if both
    // ivItemIconR and vLine are absent, the message names only ivItemIconR.
    missingId: {
      id = R.id.iv_action_check;
      ImageView ivActionCheck = rootView.findViewById(id);
      if (ivActionCheck == null) {
        missingId = "ivActionCheck";
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = rootView.findViewById(id);
      if (ivItemIcon == null) {
        missingId = "ivItemIcon";
        break missingId;
      }

      id = R.id.iv_item_icon_r;
      ImageView ivItemIconR = rootView.findViewById(id);
      if (ivItemIconR == null) {
        missingId = "ivItemIconR";
        break missingId;
      }

      id = R.id.s_actionbar_check;
      Space sActionbarCheck = rootView.findViewById(id);
      if (sActionbarCheck == null) {
        missingId = "sActionbarCheck";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        missingId = "vLine";
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast needs a LinearLayout root.
      return new ItemWgBottomDialogBinding((LinearLayout) rootView, ivActionCheck, ivItemIcon,
          ivItemIconR, sActionbarCheck, tvTitle, vLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
