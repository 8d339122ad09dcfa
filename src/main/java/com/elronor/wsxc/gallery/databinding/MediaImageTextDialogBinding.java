/*
 * Binds a text dialog layout rooted at a LinearLayout and exposes its input field and its cancel
 * and done labels. Callers get an instance from inflate or by passing an existing tree to bind;
 * every path resolves all three children before building the instance. A missing child aborts
 * binding with a NullPointerException naming the field, so no partly filled binding is ever
 * returned.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

public final class MediaImageTextDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  private MediaImageTextDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etText,
      @NonNull TextView tvCancel, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.etText = etText;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; when attachToParent is true it is added
    // afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.media_image_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageTextDialogBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    // Order is et_text, tv_cancel, tv_done; a miss on an earlier view hides any later misses.
    missingId: {
      id = R.id.et_text;
      name = "etText";
      EditText etText = rootView.findViewById(id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      name = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_done;
      name = "tvDone";
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout; otherwise ClassCastException is thrown
      // before the instance exists.
      return new MediaImageTextDialogBinding((LinearLayout) rootView, etText, tvCancel, tvDone);
    }
    // For example, a layout lacking only tv_done yields "Missing required view with ID: tvDone".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
