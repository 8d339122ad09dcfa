/*
 * Holds typed references to the views of the float_window_toast layout, whose root is a
 * RelativeLayout, unlike the other bindings here. inflate inflates without attaching, optionally
 * adds the root to parent, and calls bind. bind requires dialogLoadingBg and tipTextView and
 * throws NullPointerException naming the first one that is missing.
 */
package com.elronor.wgdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgdialog.R;

public final class FloatWindowToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A child with id dialog_loading_bg, separate from the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout dialogLoadingBg;

  @NonNull
  public final TextView tipTextView;

  private FloatWindowToastBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogLoadingBg, @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.dialogLoadingBg = dialogLoadingBg;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.float_window_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowToastBinding bind(@NonNull View rootView) {
    String missingId;
    missing: {
      missingId = "dialogLoadingBg";
      RelativeLayout dialogLoadingBg = rootView.findViewById(R.id.dialog_loading_bg);
      if (dialogLoadingBg == null) {
        break missing;
      }

      missingId = "tipTextView";
      // This lookup uses the id tipTextView as spelled in the layout, not a snake_case id like the
      // other lookups.
      TextView tipTextView = rootView.findViewById(R.id.tipTextView);
      if (tipTextView == null) {
        break missing;
      }

      // The root is cast to RelativeLayout; another root type throws ClassCastException.
      return new FloatWindowToastBinding((RelativeLayout) rootView, dialogLoadingBg, tipTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
