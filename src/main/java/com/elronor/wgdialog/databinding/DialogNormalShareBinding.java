/*
 * Holds typed references to the views of the dialog_normal_share layout. inflate inflates the
 * layout without attaching it, adds it to parent only when attachToParent is true, and passes the
 * root to bind. bind looks up cancel, mainLayout and sure in that order and throws
 * NullPointerException naming the first one not found.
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

public final class DialogNormalShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView sure;

  private DialogNormalShareBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout mainLayout, @NonNull TextView sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.mainLayout = mainLayout;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNormalShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout params are set on the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNormalShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_normal_share, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNormalShareBinding bind(@NonNull View rootView) {
    String missingId;
    missing: {
      missingId = "cancel";
      TextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missing;
      }

      missingId = "mainLayout";
      LinearLayout mainLayout = rootView.findViewById(R.id.main_layout);
      if (mainLayout == null) {
        break missing;
      }

      missingId = "sure";
      TextView sure = rootView.findViewById(R.id.sure);
      if (sure == null) {
        break missing;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException.
      return new DialogNormalShareBinding((LinearLayout) rootView, cancel, mainLayout, sure);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
