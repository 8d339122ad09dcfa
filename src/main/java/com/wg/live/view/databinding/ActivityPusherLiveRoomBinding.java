/*
 * Typed view binding for activity_pusher_live_room, a RelativeLayout root with three FrameLayouts:
 * the pre-start view, the pusher view and start_pusher_live_room. bind finds them in that order
 * and builds the binding only when all three exist.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ActivityPusherLiveRoomBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout preStartPusherView;

  public final FrameLayout pusherView;

  public final FrameLayout startPusherLiveRoom;

  /**
   * Private; bind passes in only non-null views.
   */
  private ActivityPusherLiveRoomBinding(RelativeLayout rootView, FrameLayout preStartPusherView,
      FrameLayout pusherView, FrameLayout startPusherLiveRoom) {
    this.rootView = rootView;
    this.preStartPusherView = preStartPusherView;
    this.pusherView = pusherView;
    this.startPusherLiveRoom = startPusherLiveRoom;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityPusherLiveRoomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPusherLiveRoomBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached; the optional addView below attaches it and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_pusher_live_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPusherLiveRoomBinding bind(View rootView) {
    // Every view is required; the field name of the first missing one is reported.
    String missingId;
    // Each null lookup breaks to the throw after the block, with missingId holding the field name
    // of the view just searched.
    missingId: {
      missingId = "preStartPusherView";
      FrameLayout preStartPusherView = rootView.findViewById(R.id.pre_start_pusher_view);
      if (preStartPusherView == null) {
        break missingId;
      }

      missingId = "pusherView";
      FrameLayout pusherView = rootView.findViewById(R.id.pusher_view);
      if (pusherView == null) {
        break missingId;
      }

      missingId = "startPusherLiveRoom";
      // This id is shared with the helper layout's binding; the lookup is confined to this root's
      // subtree.
      FrameLayout startPusherLiveRoom = rootView.findViewById(R.id.start_pusher_live_room);
      if (startPusherLiveRoom == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityPusherLiveRoomBinding((RelativeLayout) rootView, preStartPusherView,
          pusherView, startPusherLiveRoom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
