/*
 * Binds one grid cell layout rooted at a SquareRelativeLayout and exposes its picture, check
 * label, check container, duration text and play icon as final fields. Both inflate methods build
 * the tree from the grid item layout and hand it to bind. bind resolves all five children and
 * throws if any is absent, so a returned binding has every field set. One instance per cell lets
 * its children be reached without searching the tree again.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.SquareRelativeLayout;
import com.elronor.wsxc.gallery.R;

public final class MediaImageGridItemBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final TextView check;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final ImageView videoPlay;

  private MediaImageGridItemBinding(@NonNull SquareRelativeLayout rootView, @NonNull TextView check,
      @NonNull LinearLayout llCheck, @NonNull ImageView picture, @NonNull TextView tvDuration,
      @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.check = check;
    this.llCheck = llCheck;
    this.picture = picture;
    this.tvDuration = tvDuration;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no container to supply layout params, and nothing is added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is attached below when asked, so a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.media_image_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageGridItemBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    // Each step records the field name before its lookup; the first null jumps to the throw with
    // that name. If check is missing, the remaining four are never searched.
    missingId: {
      id = R.id.check;
      name = "check";
      TextView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.ll_check;
      name = "llCheck";
      LinearLayout llCheck = rootView.findViewById(id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.picture;
      name = "picture";
      ImageView picture = rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      name = "tvDuration";
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.video_play;
      name = "videoPlay";
      ImageView videoPlay = rootView.findViewById(id);
      if (videoPlay == null) {
        break missingId;
      }

      // The root must itself be a SquareRelativeLayout, otherwise this cast throws
      // ClassCastException.
      return new MediaImageGridItemBinding((SquareRelativeLayout) rootView, check, llCheck, picture,
          tvDuration, videoPlay);
    }
    // The message carries the field name, for example "Missing required view with ID: tvDuration"
    // when only tv_duration is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
