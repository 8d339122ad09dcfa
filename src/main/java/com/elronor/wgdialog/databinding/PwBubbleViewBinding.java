/*
 * Wraps the pw_bubble_view layout, whose root must be a LinearLayout, and exposes its eleven child
 * views as final fields. Callers either inflate the layout with one of the inflate overloads or
 * pass an existing root to bind. Both paths end in bind, which looks up every child by id and
 * builds the instance only when all of them are present. The object holds view references only and
 * keeps no other state.
 */
package com.elronor.wgdialog.databinding;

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

import com.elronor.wgdialog.R;

public final class PwBubbleViewBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; it is private so callers reach it only through
   * that method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndicatorDown;

  @NonNull
  public final ImageView ivIndicatorRight;

  @NonNull
  public final ImageView ivIndicatorUp;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llMainLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Space vBottomSpace;

  @NonNull
  public final Space vCloseSpace;

  @NonNull
  public final Space vLeftSpace;

  @NonNull
  public final Space vRightSpace;

  @NonNull
  public final Space vTopSpace;

  /**
   * Private, so every instance comes from bind with all eleven views already checked non-null.
   */
  private PwBubbleViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIndicatorDown,
      @NonNull ImageView ivIndicatorRight, @NonNull ImageView ivIndicatorUp,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llMainLayout,
      @NonNull TextView tvContent, @NonNull Space vBottomSpace, @NonNull Space vCloseSpace,
      @NonNull Space vLeftSpace, @NonNull Space vRightSpace, @NonNull Space vTopSpace) {
    this.rootView = rootView;
    this.ivIndicatorDown = ivIndicatorDown;
    this.ivIndicatorRight = ivIndicatorRight;
    this.ivIndicatorUp = ivIndicatorUp;
    this.llContent = llContent;
    this.llMainLayout = llMainLayout;
    this.tvContent = tvContent;
    this.vBottomSpace = vBottomSpace;
    this.vCloseSpace = vCloseSpace;
    this.vLeftSpace = vLeftSpace;
    this.vRightSpace = vRightSpace;
    this.vTopSpace = vTopSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PwBubbleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PwBubbleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build the root's layout
    // params from it. Attaching is done separately with addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pw_bubble_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PwBubbleViewBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Each lookup records its id and field name before searching, so a break carries the name of
    // the first child not found. For example, if only tv_content is absent, the five earlier
    // lookups succeed and the exception names tvContent.
    missingId: {
      id = R.id.iv_indicator_down;
      missingName = "ivIndicatorDown";
      ImageView ivIndicatorDown = rootView.findViewById(id);
      if (ivIndicatorDown == null) {
        break missingId;
      }

      id = R.id.iv_indicator_right;
      missingName = "ivIndicatorRight";
      ImageView ivIndicatorRight = rootView.findViewById(id);
      if (ivIndicatorRight == null) {
        break missingId;
      }

      id = R.id.iv_indicator_up;
      missingName = "ivIndicatorUp";
      ImageView ivIndicatorUp = rootView.findViewById(id);
      if (ivIndicatorUp == null) {
        break missingId;
      }

      id = R.id.ll_content;
      missingName = "llContent";
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_main_layout;
      missingName = "llMainLayout";
      LinearLayout llMainLayout = rootView.findViewById(id);
      if (llMainLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      missingName = "tvContent";
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.v_bottom_space;
      missingName = "vBottomSpace";
      Space vBottomSpace = rootView.findViewById(id);
      if (vBottomSpace == null) {
        break missingId;
      }

      id = R.id.v_close_space;
      missingName = "vCloseSpace";
      Space vCloseSpace = rootView.findViewById(id);
      if (vCloseSpace == null) {
        break missingId;
      }

      id = R.id.v_left_space;
      missingName = "vLeftSpace";
      Space vLeftSpace = rootView.findViewById(id);
      if (vLeftSpace == null) {
        break missingId;
      }

      id = R.id.v_right_space;
      missingName = "vRightSpace";
      Space vRightSpace = rootView.findViewById(id);
      if (vRightSpace == null) {
        break missingId;
      }

      id = R.id.v_top_space;
      missingName = "vTopSpace";
      Space vTopSpace = rootView.findViewById(id);
      if (vTopSpace == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new PwBubbleViewBinding((LinearLayout) rootView, ivIndicatorDown, ivIndicatorRight,
          ivIndicatorUp, llContent, llMainLayout, tvContent, vBottomSpace, vCloseSpace, vLeftSpace,
          vRightSpace, vTopSpace);
    }
    // Only a break reaches this line, so a layout missing any required child fails at once instead
    // of producing a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
