/*
 * Holds typed references to the views of the dialog_store_permission layout: mainLayout and the
 * RelativeLayout rlNotice, under a LinearLayout root. inflate inflates without attaching,
 * optionally adds the root to parent, and passes it to bind. bind looks up each view by id and
 * throws NullPointerException naming the first one that is missing.
 */
package com.elronor.wgdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgdialog.R;

public final class DialogStorePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout rlNotice;

  private DialogStorePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout rlNotice) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.rlNotice = rlNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStorePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStorePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; a non-null parent only supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.dialog_store_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStorePermissionBinding bind(@NonNull View rootView) {
    String missingId;
    missing: {
      // Lookups run in field order, so when both views are absent the message names mainLayout.
      missingId = "mainLayout";
      LinearLayout mainLayout = rootView.findViewById(R.id.main_layout);
      if (mainLayout == null) {
        break missing;
      }

      missingId = "rlNotice";
      RelativeLayout rlNotice = rootView.findViewById(R.id.rl_notice);
      if (rlNotice == null) {
        break missing;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new DialogStorePermissionBinding((LinearLayout) rootView, mainLayout, rlNotice);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
