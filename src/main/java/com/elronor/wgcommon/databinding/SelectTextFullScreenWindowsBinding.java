/*
 * Binds the select_text_full_screen_windows layout, which exposes only its LinearLayout root; no
 * children are looked up, so bind just checks and casts the view it is given.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class SelectTextFullScreenWindowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SelectTextFullScreenWindowsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTextFullScreenWindowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTextFullScreenWindowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the addView call below attaches the root when asked.
    View root = inflater.inflate(R.layout.select_text_full_screen_windows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTextFullScreenWindowsBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, this check is what turns a null view into a
    // NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the view is not a LinearLayout.
    return new SelectTextFullScreenWindowsBinding((LinearLayout) rootView);
  }
}
