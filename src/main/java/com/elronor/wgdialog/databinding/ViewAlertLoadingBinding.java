/*
 * Binds the view_alert_loading layout, whose LinearLayout root contains a background LinearLayout
 * and a tip TextView. The inflate overloads inflate the tree and delegate to bind, which checks
 * both children by id before it constructs the object.
 */
package com.elronor.wgdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgdialog.R;

public final class ViewAlertLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogLoadingBg;

  @NonNull
  public final TextView tipTextView;

  private ViewAlertLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogLoadingBg, @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.dialogLoadingBg = dialogLoadingBg;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take its layout params;
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.view_alert_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertLoadingBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // dialogLoadingBg is searched first, so it is the name reported when both children are
    // missing.
    missingId: {
      id = R.id.dialog_loading_bg;
      missingName = "dialogLoadingBg";
      LinearLayout dialogLoadingBg = rootView.findViewById(id);
      if (dialogLoadingBg == null) {
        break missingId;
      }

      id = R.id.tipTextView;
      missingName = "tipTextView";
      TextView tipTextView = rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewAlertLoadingBinding((LinearLayout) rootView, dialogLoadingBg, tipTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
