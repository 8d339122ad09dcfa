/*
 * Binds a layout whose root is a CardView holding a FrameLayout and three PressedImageView
 * children, and exposes them as final fields. inflate builds the tree and passes it to bind, which
 * looks up the four IDs in order and throws with the name of the first one that is absent.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.draterex.dragon.widget.PressedImageView;
import com.wg.live.view.R;

public final class LiveviewFlGlobalDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as FrameLayout, which is a ViewGroup, so it can take child views through addView.
   */
  @NonNull
  public final FrameLayout flGlobalDialogVideoRenderView;

  /**
   * The lookup casts to PressedImageView, so the layout must use that class or a subclass at this
   * ID.
   */
  @NonNull
  public final PressedImageView ivGlobalDialogClose;

  @NonNull
  public final PressedImageView ivGlobalDialogPause;

  @NonNull
  public final PressedImageView ivGlobalDialogRestore;

  private LiveviewFlGlobalDialogBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flGlobalDialogVideoRenderView,
      @NonNull PressedImageView ivGlobalDialogClose, @NonNull PressedImageView ivGlobalDialogPause,
      @NonNull PressedImageView ivGlobalDialogRestore) {
    this.rootView = rootView;
    this.flGlobalDialogVideoRenderView = flGlobalDialogVideoRenderView;
    this.ivGlobalDialogClose = ivGlobalDialogClose;
    this.ivGlobalDialogPause = ivGlobalDialogPause;
    this.ivGlobalDialogRestore = ivGlobalDialogRestore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveviewFlGlobalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveviewFlGlobalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the CardView root that bind later casts; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.liveview_fl_global_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveviewFlGlobalDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // A missing view leaves the block through break with missingId holding its field name, which
    // skips the later lookups and the constructor call.
    missingId: {
      missingId = "flGlobalDialogVideoRenderView";
      FrameLayout flGlobalDialogVideoRenderView =
          rootView.findViewById(R.id.fl_global_dialog_video_render_view);
      if (flGlobalDialogVideoRenderView == null) {
        break missingId;
      }

      missingId = "ivGlobalDialogClose";
      PressedImageView ivGlobalDialogClose = rootView.findViewById(R.id.iv_global_dialog_close);
      if (ivGlobalDialogClose == null) {
        break missingId;
      }

      missingId = "ivGlobalDialogPause";
      PressedImageView ivGlobalDialogPause = rootView.findViewById(R.id.iv_global_dialog_pause);
      if (ivGlobalDialogPause == null) {
        break missingId;
      }

      missingId = "ivGlobalDialogRestore";
      PressedImageView ivGlobalDialogRestore = rootView.findViewById(R.id.iv_global_dialog_restore);
      if (ivGlobalDialogRestore == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView.
      return new LiveviewFlGlobalDialogBinding((CardView) rootView, flGlobalDialogVideoRenderView,
          ivGlobalDialogClose, ivGlobalDialogPause, ivGlobalDialogRestore);
    }
    // Example: if only iv_global_dialog_pause is absent, the lookup for the close image has
    // already succeeded and the message ends with "ivGlobalDialogPause".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
