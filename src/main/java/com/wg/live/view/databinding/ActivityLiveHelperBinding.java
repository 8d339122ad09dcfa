/*
 * Typed view binding for activity_live_helper, a RelativeLayout root holding two FrameLayouts,
 * render_view and start_pusher_live_room. inflate delegates to bind, which finds both by id and
 * constructs the binding only when both exist.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ActivityLiveHelperBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout renderView;

  public final FrameLayout startPusherLiveRoom;

  private ActivityLiveHelperBinding(RelativeLayout rootView, FrameLayout renderView,
      FrameLayout startPusherLiveRoom) {
    this.rootView = rootView;
    this.renderView = renderView;
    this.startPusherLiveRoom = startPusherLiveRoom;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityLiveHelperBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLiveHelperBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the parent serves only as a source of layout params. Attaching is
    // done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_live_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLiveHelperBinding bind(View rootView) {
    // Every view is required; the field name of the first missing one is reported.
    String missingId;
    missingId: {
      // Ids are resolved within this root's subtree, so start_pusher_live_room is found here even
      // though the pusher-room binding uses the same id.
      missingId = "renderView";
      FrameLayout renderView = rootView.findViewById(R.id.render_view);
      if (renderView == null) {
        break missingId;
      }

      missingId = "startPusherLiveRoom";
      FrameLayout startPusherLiveRoom = rootView.findViewById(R.id.start_pusher_live_room);
      if (startPusherLiveRoom == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityLiveHelperBinding((RelativeLayout) rootView, renderView,
          startPusherLiveRoom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
