/*
 * Holds typed references to the views of the dialog_unfold_share layout: two text views, nine
 * image views and three linear layouts under a LinearLayout root. inflate inflates without
 * attaching, adds the root to parent only when attachToParent is true, and passes it to bind. bind
 * looks up all twelve views one by one and stops at the first absent one with a
 * NullPointerException naming it. An instance exists only when every view was found, so each field
 * is non-null.
 */
package com.elronor.wgdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgdialog.R;

public final class DialogUnfoldShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Nine separate image views, img1 through img9, each required by bind with a matching id.
   */
  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final ImageView img7;

  @NonNull
  public final ImageView img8;

  @NonNull
  public final ImageView img9;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView sure;

  @NonNull
  public final LinearLayout top;

  /**
   * Private; instances come only from bind, after every lookup succeeded.
   */
  private DialogUnfoldShareBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull ImageView img3,
      @NonNull ImageView img4, @NonNull ImageView img5, @NonNull ImageView img6,
      @NonNull ImageView img7, @NonNull ImageView img8, @NonNull ImageView img9,
      @NonNull LinearLayout mainLayout, @NonNull TextView sure, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.img7 = img7;
    this.img8 = img8;
    this.img9 = img9;
    this.mainLayout = mainLayout;
    this.sure = sure;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnfoldShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnfoldShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_unfold_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnfoldShareBinding bind(@NonNull View rootView) {
    String missingId;
    missing: {
      // missingId is set before each lookup so the exception names the view that failed: if img4
      // is absent, the message reads Missing required view with ID: img4 and the views after it
      // are not looked up.
      missingId = "cancel";
      TextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missing;
      }

      missingId = "img1";
      ImageView img1 = rootView.findViewById(R.id.img1);
      if (img1 == null) {
        break missing;
      }

      missingId = "img2";
      ImageView img2 = rootView.findViewById(R.id.img2);
      if (img2 == null) {
        break missing;
      }

      missingId = "img3";
      ImageView img3 = rootView.findViewById(R.id.img3);
      if (img3 == null) {
        break missing;
      }

      missingId = "img4";
      ImageView img4 = rootView.findViewById(R.id.img4);
      if (img4 == null) {
        break missing;
      }

      missingId = "img5";
      ImageView img5 = rootView.findViewById(R.id.img5);
      if (img5 == null) {
        break missing;
      }

      missingId = "img6";
      ImageView img6 = rootView.findViewById(R.id.img6);
      if (img6 == null) {
        break missing;
      }

      missingId = "img7";
      ImageView img7 = rootView.findViewById(R.id.img7);
      if (img7 == null) {
        break missing;
      }

      missingId = "img8";
      ImageView img8 = rootView.findViewById(R.id.img8);
      if (img8 == null) {
        break missing;
      }

      missingId = "img9";
      ImageView img9 = rootView.findViewById(R.id.img9);
      if (img9 == null) {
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

      missingId = "top";
      LinearLayout top = rootView.findViewById(R.id.top);
      if (top == null) {
        break missing;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException.
      return new DialogUnfoldShareBinding((LinearLayout) rootView, cancel, img1, img2, img3, img4,
          img5, img6, img7, img8, img9, mainLayout, sure, top);
    }
    // Reached only through break missing; a successful bind returns inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
