/*
 * Binds the media_image_edit_clip_layout layout, caching three ImageButtons and a TextView found
 * under its LinearLayout root. Both inflate overloads end in bind. bind resolves ib_clip_cancel,
 * ib_clip_done, ib_clip_rotate and tv_clip_reset in that order and throws on the first one absent.
 * On success, the four controls are exposed as public final fields for callers to wire listeners
 * to.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

/**
 * Media image edit clip layout databinding
 * which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaImageEditClipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClipCancel;

  @NonNull
  public final ImageButton ibClipDone;

  @NonNull
  public final ImageButton ibClipRotate;

  /**
   * Typed as TextView rather than ImageButton, so the view under R.id.tv_clip_reset must be a
   * TextView or subclass.
   */
  @NonNull
  public final TextView tvClipReset;

  private MediaImageEditClipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibClipCancel, @NonNull ImageButton ibClipDone,
      @NonNull ImageButton ibClipRotate, @NonNull TextView tvClipReset) {
    this.rootView = rootView;
    this.ibClipCancel = ibClipCancel;
    this.ibClipDone = ibClipDone;
    this.ibClipRotate = ibClipRotate;
    this.tvClipReset = tvClipReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageEditClipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageEditClipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used by the inflater only for layout params; attaching is done separately via
    // addView when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.media_image_edit_clip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageEditClipLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup either yields its view or stores its field name and jumps to the throw. For
    // example, if ib_clip_rotate is absent but the first two buttons exist, the message is
    // "Missing required view with ID: ibClipRotate", and tv_clip_reset is never checked.
    missingId: {
      id = R.id.ib_clip_cancel;
      ImageButton ibClipCancel = (ImageButton) rootView.findViewById(id);
      if (ibClipCancel == null) {
        missingId = "ibClipCancel";
        break missingId;
      }

      id = R.id.ib_clip_done;
      ImageButton ibClipDone = (ImageButton) rootView.findViewById(id);
      if (ibClipDone == null) {
        missingId = "ibClipDone";
        break missingId;
      }

      id = R.id.ib_clip_rotate;
      ImageButton ibClipRotate = (ImageButton) rootView.findViewById(id);
      if (ibClipRotate == null) {
        missingId = "ibClipRotate";
        break missingId;
      }

      id = R.id.tv_clip_reset;
      TextView tvClipReset = (TextView) rootView.findViewById(id);
      if (tvClipReset == null) {
        missingId = "tvClipReset";
        break missingId;
      }

      // A ClassCastException is thrown here if the layout root is not a LinearLayout.
      return new MediaImageEditClipLayoutBinding((LinearLayout) rootView, ibClipCancel, ibClipDone,
          ibClipRotate, tvClipReset);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
