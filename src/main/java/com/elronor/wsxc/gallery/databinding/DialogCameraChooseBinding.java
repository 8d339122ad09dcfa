/*
 * Binds the dialog_camera_choose layout, a LinearLayout root holding three text views, into an
 * object with one final field for each. The views are found by the IDs dialog_album_select,
 * dialog_cancel and dialog_take. inflate creates the tree and passes it to bind, which checks the
 * three IDs in that order and constructs the binding only when all exist; otherwise it throws and
 * names the first absent field.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

public final class DialogCameraChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogAlbumSelect;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogTake;

  private DialogCameraChooseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogAlbumSelect, @NonNull TextView dialogCancel,
      @NonNull TextView dialogTake) {
    this.rootView = rootView;
    this.dialogAlbumSelect = dialogAlbumSelect;
    this.dialogCancel = dialogCancel;
    this.dialogTake = dialogTake;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView separately means a parent always
    // contributes layout parameters, while attachToParent alone decides whether the root joins it.
    View root = inflater.inflate(R.layout.dialog_camera_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "dialogAlbumSelect";
      // DialogCameraNewChooseBinding looks up these same three IDs in dialog_camera_new_choose, so
      // both bindings expose identical field names over different layouts.
      TextView dialogAlbumSelect = rootView.findViewById(R.id.dialog_album_select);
      if (dialogAlbumSelect == null) {
        break missingId;
      }

      missingId = "dialogCancel";
      TextView dialogCancel = rootView.findViewById(R.id.dialog_cancel);
      if (dialogCancel == null) {
        break missingId;
      }

      missingId = "dialogTake";
      TextView dialogTake = rootView.findViewById(R.id.dialog_take);
      if (dialogTake == null) {
        break missingId;
      }

      return new DialogCameraChooseBinding((LinearLayout) rootView, dialogAlbumSelect, dialogCancel,
          dialogTake);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
