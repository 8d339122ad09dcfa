/*
 * Wraps the window_auto_paste_disable layout, a FrameLayout root holding cancel and confirm
 * buttons and a tips text, all TextViews. Both inflate overloads route through bind, which finds
 * the three children by id in field order and throws NullPointerException naming the first absent
 * one, so any instance it returns holds every view non-null.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class WindowAutoPasteDisableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final TextView tvTips;

  private WindowAutoPasteDisableBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSure, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowAutoPasteDisableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout parameters are dropped, so callers placing it in a
    // window must set size themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowAutoPasteDisableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root only on request, so bind always receives this layout's
    // root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.window_auto_paste_disable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowAutoPasteDisableBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // Each failed lookup breaks here to the throw; for example, if btn_sure is absent, the message
    // ends in "btnSure" and tv_tips is never searched.
    missingId: {
      missingId = "btnCancel";
      TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "btnSure";
      TextView btnSure = rootView.findViewById(R.id.btn_sure);
      if (btnSure == null) {
        break missingId;
      }

      missingId = "tvTips";
      TextView tvTips = rootView.findViewById(R.id.tv_tips);
      if (tvTips == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout or this cast throws ClassCastException.
      return new WindowAutoPasteDisableBinding((FrameLayout) rootView, btnCancel, btnSure, tvTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
