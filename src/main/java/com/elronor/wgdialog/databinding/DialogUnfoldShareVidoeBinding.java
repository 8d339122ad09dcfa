/*
 * Holds typed references to the views of the dialog_unfold_share_vidoe layout: cancel, img,
 * mainLayout and sure under a LinearLayout root. inflate inflates without attaching, optionally
 * adds the root to parent, and passes it to bind. bind checks the views in field order and throws
 * NullPointerException naming the first one not found.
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

public final class DialogUnfoldShareVidoeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView sure;

  /**
   * Private; only bind creates instances, once all four views were found.
   */
  private DialogUnfoldShareVidoeBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView img, @NonNull LinearLayout mainLayout, @NonNull TextView sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.img = img;
    this.mainLayout = mainLayout;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnfoldShareVidoeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnfoldShareVidoeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; parent, if given, only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_unfold_share_vidoe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnfoldShareVidoeBinding bind(@NonNull View rootView) {
    String missingId;
    missing: {
      missingId = "cancel";
      TextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missing;
      }

      // img is looked up after cancel, so a layout missing both reports cancel.
      missingId = "img";
      ImageView img = rootView.findViewById(R.id.img);
      if (img == null) {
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

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new DialogUnfoldShareVidoeBinding((LinearLayout) rootView, cancel, img, mainLayout,
          sure);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
