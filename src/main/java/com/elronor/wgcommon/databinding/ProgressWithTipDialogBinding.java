/*
 * Wraps the progress_with_tip_dialog layout, exposing its LinearLayout root and the one
 * ProgressBar found under it by id; inflate loads the layout and hands it to bind, which builds
 * the instance or throws when the bar is missing.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class ProgressWithTipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar iosLoading;

  private ProgressWithTipDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar iosLoading) {
    this.rootView = rootView;
    this.iosLoading = iosLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressWithTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressWithTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attachment is left to the addView call
    // below, so bind receives the layout root.
    View root = inflater.inflate(R.layout.progress_with_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressWithTipDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // A single lookup still uses the labelled block: a null result breaks to the throw, and the
    // message ends in iosLoading.
    missingId: {
      missingId = "iosLoading";
      ProgressBar iosLoading = (ProgressBar) rootView.findViewById(R.id.ios_loading);
      if (iosLoading == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException here.
      return new ProgressWithTipDialogBinding((LinearLayout) rootView, iosLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
