/*
 * Binds the three views of the liveview_dialog_global_window_permission_dialog layout to typed
 * fields. Either inflate overload builds the tree and passes it to bind. bind finds the permission
 * button text, the close icon and the guide image in that order before constructing the binding.
 * getRoot returns the LinearLayout root.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class LiveviewDialogGlobalWindowPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGlobalDialogPermission;

  @NonNull
  public final ImageView ivGlobalDialogClose;

  @NonNull
  public final ImageView ivGuideImage;

  /**
   * Private, so bind is the only way to get an instance and all three fields are non-null.
   */
  private LiveviewDialogGlobalWindowPermissionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGlobalDialogPermission, @NonNull ImageView ivGlobalDialogClose,
      @NonNull ImageView ivGuideImage) {
    this.rootView = rootView;
    this.btnGlobalDialogPermission = btnGlobalDialogPermission;
    this.ivGlobalDialogClose = ivGlobalDialogClose;
    this.ivGuideImage = ivGuideImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveviewDialogGlobalWindowPermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout params are dropped and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveviewDialogGlobalWindowPermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.liveview_dialog_global_window_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveviewDialogGlobalWindowPermissionDialogBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its field name.
    String missingId;
    missingId: {
      // The name is stored first, so a missing view gives "Missing required view with ID:
      // btnGlobalDialogPermission".
      missingId = "btnGlobalDialogPermission";
      // Typed as TextView, so a view at this ID that is not a TextView throws ClassCastException.
      TextView btnGlobalDialogPermission = (TextView) rootView.findViewById(R.id.btn_global_dialog_permission);
      if (btnGlobalDialogPermission == null) {
        break missingId;
      }

      missingId = "ivGlobalDialogClose";
      ImageView ivGlobalDialogClose = (ImageView) rootView.findViewById(R.id.iv_global_dialog_close);
      if (ivGlobalDialogClose == null) {
        break missingId;
      }

      missingId = "ivGuideImage";
      ImageView ivGuideImage = (ImageView) rootView.findViewById(R.id.iv_guide_image);
      if (ivGuideImage == null) {
        break missingId;
      }

      // Reached only when all three views exist. The root cast throws ClassCastException if the
      // view is not a LinearLayout.
      return new LiveviewDialogGlobalWindowPermissionDialogBinding((LinearLayout) rootView,
          btnGlobalDialogPermission, ivGlobalDialogClose, ivGuideImage);
    }
    // Only a break reaches here, so missingId is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
