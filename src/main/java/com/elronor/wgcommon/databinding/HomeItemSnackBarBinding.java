/*
 * Wraps the home_item_snack_bar layout: a LinearLayout root with seven required children, namely a
 * Space, two images, an inner LinearLayout, two text views and a plain View. inflate builds the
 * tree and hands it to bind. bind searches for each child by ID in field order and constructs the
 * holder only when all of them exist; otherwise it throws, naming the first absent one.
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

public final class HomeItemSnackBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Space cast, so the view under this ID must be a Space or a subclass.
   */
  @NonNull
  public final Space interval;

  @NonNull
  public final ImageView ivHomeSnackCloseBtn;

  @NonNull
  public final ImageView ivHomeSnackIcon;

  @NonNull
  public final LinearLayout llHomeSnackBarContainer;

  @NonNull
  public final TextView tvHomeSnackBtn;

  @NonNull
  public final TextView tvHomeSnackDesc;

  /**
   * Typed as plain View, so any view class under v_space satisfies bind without a cast.
   */
  @NonNull
  public final View vSpace;

  /**
   * Takes views already checked by bind and performs no validation itself.
   */
  private HomeItemSnackBarBinding(@NonNull LinearLayout rootView, @NonNull Space interval,
      @NonNull ImageView ivHomeSnackCloseBtn, @NonNull ImageView ivHomeSnackIcon,
      @NonNull LinearLayout llHomeSnackBarContainer, @NonNull TextView tvHomeSnackBtn,
      @NonNull TextView tvHomeSnackDesc, @NonNull View vSpace) {
    this.rootView = rootView;
    this.interval = interval;
    this.ivHomeSnackCloseBtn = ivHomeSnackCloseBtn;
    this.ivHomeSnackIcon = ivHomeSnackIcon;
    this.llHomeSnackBarContainer = llHomeSnackBarContainer;
    this.tvHomeSnackBtn = tvHomeSnackBtn;
    this.tvHomeSnackDesc = tvHomeSnackDesc;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and false, so the root is not attached and has no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root itself; parent, when given, only supplies layout
    // parameters. Attaching happens in the next step and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_item_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemSnackBarBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The label gives every failed lookup one exit to the throw, with missingId holding the field
    // name. The return at the end of the block is the only way past it without throwing.
    missingId: {
      id = R.id.interval;
      // findViewById searches rootView and its whole subtree. A matching ID whose view is not a
      // Space throws ClassCastException instead of reaching the null check.
      Space interval = (Space) rootView.findViewById(id);
      if (interval == null) {
        missingId = "interval";
        break missingId;
      }

      id = R.id.iv_home_snack_close_btn;
      ImageView ivHomeSnackCloseBtn = (ImageView) rootView.findViewById(id);
      if (ivHomeSnackCloseBtn == null) {
        missingId = "ivHomeSnackCloseBtn";
        break missingId;
      }

      id = R.id.iv_home_snack_icon;
      ImageView ivHomeSnackIcon = (ImageView) rootView.findViewById(id);
      if (ivHomeSnackIcon == null) {
        missingId = "ivHomeSnackIcon";
        break missingId;
      }

      id = R.id.ll_home_snack_bar_container;
      LinearLayout llHomeSnackBarContainer = (LinearLayout) rootView.findViewById(id);
      if (llHomeSnackBarContainer == null) {
        missingId = "llHomeSnackBarContainer";
        break missingId;
      }

      id = R.id.tv_home_snack_btn;
      TextView tvHomeSnackBtn = (TextView) rootView.findViewById(id);
      if (tvHomeSnackBtn == null) {
        missingId = "tvHomeSnackBtn";
        break missingId;
      }

      id = R.id.tv_home_snack_desc;
      TextView tvHomeSnackDesc = (TextView) rootView.findViewById(id);
      if (tvHomeSnackDesc == null) {
        missingId = "tvHomeSnackDesc";
        break missingId;
      }

      id = R.id.v_space;
      // This is the only lookup without a cast, so an absent ID is the only way it can fail.
      View vSpace = rootView.findViewById(id);
      if (vSpace == null) {
        missingId = "vSpace";
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws after every child has
      // been found.
      return new HomeItemSnackBarBinding((LinearLayout) rootView, interval, ivHomeSnackCloseBtn,
          ivHomeSnackIcon, llHomeSnackBarContainer, tvHomeSnackBtn, tvHomeSnackDesc, vSpace);
    }
    // For example, if both iv_home_snack_icon and tv_home_snack_desc are absent, the message names
    // only ivHomeSnackIcon, because it is looked up first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
