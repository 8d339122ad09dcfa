/*
 * Binds the dialog_ad layout to a holder with two ImageView fields under a FrameLayout root. bind
 * looks up iv_ad and then iv_close, throwing with the name of the first one missing, and otherwise
 * builds the binding.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class DialogAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivClose;

  private DialogAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAd,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivAd = ivAd;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this call returns the inflated root for bind. Attaching, when
    // requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdBinding bind(@NonNull View rootView) {
    // Field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "ivAd";
      ImageView ivAd = rootView.findViewById(R.id.iv_ad);
      if (ivAd == null) {
        break missingId;
      }

      // Reached only if iv_ad was found. If both views are missing, the message names ivAd because
      // that lookup runs first.
      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      return new DialogAdBinding((FrameLayout) rootView, ivAd, ivClose);
    }
    // For example, a layout lacking iv_close yields "Missing required view with ID: ivClose".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
