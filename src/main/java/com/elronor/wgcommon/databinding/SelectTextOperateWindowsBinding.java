/*
 * Binds the select_text_operate_windows layout: a LinearLayout root plus the FrameLayout with id
 * fl_root that bind finds under it. Both inflate methods end in bind, so the two fields are set
 * once and only when that frame exists.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class SelectTextOperateWindowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child frame found by id fl_root; getRoot returns the outer LinearLayout, not this frame.
   */
  @NonNull
  public final FrameLayout flRoot;

  private SelectTextOperateWindowsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.flRoot = flRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTextOperateWindowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTextOperateWindowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root, not the parent, reaches bind; the addView below attaches it
    // when requested.
    View root = inflater.inflate(R.layout.select_text_operate_windows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTextOperateWindowsBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "flRoot";
      // A view with id fl_root that is not a FrameLayout throws ClassCastException here instead of
      // the missing-view message.
      FrameLayout flRoot = (FrameLayout) rootView.findViewById(R.id.fl_root);
      if (flRoot == null) {
        break missingId;
      }

      return new SelectTextOperateWindowsBinding((LinearLayout) rootView, flRoot);
    }
    // Only reached through the break, with the message ending in flRoot.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
