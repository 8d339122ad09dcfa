/*
 * Wraps one inflated playback-window layout and gives typed references to its four child views, so
 * callers need no lookups of their own. Either inflate overload inflates the layout and passes the
 * root to bind, which resolves every child once. The binding then keeps those references
 * unchanged. The constructor is private, so any instance that exists came from bind and has all
 * four views present.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.draterex.videoplay.player.gsyvideoplayer.video.VideoPreViewGSYVideoPlayer;
import com.wg.live.view.R;

public final class LivePlaybackWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View playbackClickView;

  @NonNull
  public final ImageView playbackClose;

  @NonNull
  public final ImageView playbackPause;

  @NonNull
  public final VideoPreViewGSYVideoPlayer playbackVideoPlayer;

  private LivePlaybackWindowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View playbackClickView, @NonNull ImageView playbackClose,
      @NonNull ImageView playbackPause, @NonNull VideoPreViewGSYVideoPlayer playbackVideoPlayer) {
    this.rootView = rootView;
    this.playbackClickView = playbackClickView;
    this.playbackClose = playbackClose;
    this.playbackPause = playbackPause;
    this.playbackVideoPlayer = playbackVideoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlaybackWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlaybackWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached so that attaching is left to the flag below.
    View root = inflater.inflate(R.layout.live_playback_window_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the one-argument overload passes null
      // with false, so it never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlaybackWindowLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingName;
    missingId: {
      missingName = "playbackClickView";
      View playbackClickView = rootView.findViewById(R.id.playback_click_view);
      if (playbackClickView == null) {
        break missingId;
      }

      missingName = "playbackClose";
      ImageView playbackClose = rootView.findViewById(R.id.playback_close);
      if (playbackClose == null) {
        break missingId;
      }

      missingName = "playbackPause";
      ImageView playbackPause = rootView.findViewById(R.id.playback_pause);
      if (playbackPause == null) {
        break missingId;
      }

      missingName = "playbackVideoPlayer";
      VideoPreViewGSYVideoPlayer playbackVideoPlayer = rootView.findViewById(R.id.playback_video_player);
      if (playbackVideoPlayer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, as when bind is
      // given a view from another layout.
      return new LivePlaybackWindowLayoutBinding((ConstraintLayout) rootView, playbackClickView,
          playbackClose, playbackPause, playbackVideoPlayer);
    }
    // The message names the field, not the resource: with playback_pause absent it reads "Missing
    // required view with ID: playbackPause".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
