/*
 * Binds the activity_media_video_player layout, a LinearLayout root holding one
 * StandardGSYVideoPlayer with ID videoplayer, so callers get the player view as a typed final
 * field. inflate creates the tree and delegates to bind, which either returns a binding or throws.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draterex.videoplay.player.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.elronor.wsxc.gallery.R;

public final class ActivityMediaVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StandardGSYVideoPlayer videoplayer;

  private ActivityMediaVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull StandardGSYVideoPlayer videoplayer) {
    this.rootView = rootView;
    this.videoplayer = videoplayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from its own layout attributes,
    // and the tree is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_media_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "videoplayer";
      StandardGSYVideoPlayer videoplayer = rootView.findViewById(R.id.videoplayer);
      if (videoplayer == null) {
        break missingId;
      }

      // The unchecked cast to LinearLayout runs last, so a wrong root type surfaces only after the
      // player view was found.
      return new ActivityMediaVideoPlayerBinding((LinearLayout) rootView, videoplayer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
