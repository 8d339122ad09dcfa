/*
 * Holds typed references to the views of the pop_bubble_view layout, so callers skip repeated id
 * lookups. Callers either inflate the layout through one of the two inflate methods, which both
 * end in bind, or pass an already inflated view straight to bind. bind finds each of the eleven
 * child views by id, and the private constructor stores them with the root LinearLayout in final
 * fields that are set once. If any child is absent, no binding is returned and a
 * NullPointerException names the first missing field.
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

public final class PopBubbleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseBtn;

  @NonNull
  public final ImageView ivIndicatorDown;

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
   * Only bind calls this, and only after every lookup has returned a non-null view, which is what
   * backs the NonNull marks on the fields.
   */
  private PopBubbleViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseBtn,
      @NonNull ImageView ivIndicatorDown, @NonNull ImageView ivIndicatorUp,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llMainLayout,
      @NonNull TextView tvContent, @NonNull Space vBottomSpace, @NonNull Space vCloseSpace,
      @NonNull Space vLeftSpace, @NonNull Space vRightSpace, @NonNull Space vTopSpace) {
    this.rootView = rootView;
    this.ivCloseBtn = ivCloseBtn;
    this.ivIndicatorDown = ivIndicatorDown;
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
    // Returns the same root each call, so every child field refers to a view under this one.
    return rootView;
  }

  @NonNull
  public static PopBubbleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBubbleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that parent; attaching
    // is turned off here and done by hand below, so the inflater returns the layout's own top view
    // and not the parent.
    View root = inflater.inflate(R.layout.pop_bubble_view, parent, false);
    if (attachToParent) {
      // Added after inflation so that bind still receives the layout root rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBubbleViewBinding bind(@NonNull View rootView) {
    // Children are looked up in turn; the first missing one is reported by its field name.
    String missingId;
    // Labelled block: each failed lookup breaks out to the throw below with missingId already set,
    // while success returns from inside the block.
    missingId: {
      missingId = "ivCloseBtn";
      // findViewById searches the root and its descendants; if a view with this id exists but is
      // not an ImageView, the cast throws ClassCastException rather than NullPointerException.
      ImageView ivCloseBtn = (ImageView) rootView.findViewById(R.id.iv_close_btn);
      if (ivCloseBtn == null) {
        break missingId;
      }

      missingId = "ivIndicatorDown";
      ImageView ivIndicatorDown = (ImageView) rootView.findViewById(R.id.iv_indicator_down);
      if (ivIndicatorDown == null) {
        break missingId;
      }

      missingId = "ivIndicatorUp";
      ImageView ivIndicatorUp = (ImageView) rootView.findViewById(R.id.iv_indicator_up);
      if (ivIndicatorUp == null) {
        break missingId;
      }

      missingId = "llContent";
      LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      missingId = "llMainLayout";
      LinearLayout llMainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_layout);
      if (llMainLayout == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "vBottomSpace";
      Space vBottomSpace = (Space) rootView.findViewById(R.id.v_bottom_space);
      if (vBottomSpace == null) {
        break missingId;
      }

      missingId = "vCloseSpace";
      Space vCloseSpace = (Space) rootView.findViewById(R.id.v_close_space);
      if (vCloseSpace == null) {
        break missingId;
      }

      missingId = "vLeftSpace";
      Space vLeftSpace = (Space) rootView.findViewById(R.id.v_left_space);
      if (vLeftSpace == null) {
        break missingId;
      }

      missingId = "vRightSpace";
      Space vRightSpace = (Space) rootView.findViewById(R.id.v_right_space);
      if (vRightSpace == null) {
        break missingId;
      }

      missingId = "vTopSpace";
      Space vTopSpace = (Space) rootView.findViewById(R.id.v_top_space);
      if (vTopSpace == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root itself is cast to LinearLayout
      // here.
      return new PopBubbleViewBinding((LinearLayout) rootView, ivCloseBtn, ivIndicatorDown,
          ivIndicatorUp, llContent, llMainLayout, tvContent, vBottomSpace, vCloseSpace, vLeftSpace,
          vRightSpace, vTopSpace);
    }
    // Example: if the layout had no view with id tv_content, the five earlier lookups pass and the
    // message ends in tvContent, the field name rather than the resource id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
