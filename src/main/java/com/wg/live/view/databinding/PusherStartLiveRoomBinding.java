/*
 * Wraps the pusher_start_live_room layout so callers reach its views through typed fields instead
 * of repeated id lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves every required id once, wraps each included sub-layout in its own binding class, and
 * passes the results to the private constructor. The resulting object never changes: its fields
 * keep pointing at the views found at bind time, and getRoot returns the top RelativeLayout for
 * the caller to place on screen.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

/**
 * Every public field is final and filled once by bind; the fields typed as bindings hold included
 * layouts, so their views sit one level deeper, for example liveBarrage.liveMessageView.
 */
public final class PusherStartLiveRoomBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the narrower
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivQuickGoods;

  @NonNull
  public final ViewLiveCommonBinding liveBarrage;

  @NonNull
  public final LiveViewBottomNavigationBinding liveBottomNavigation;

  @NonNull
  public final LiveViewFlowTipBinding liveFlowTip;

  @NonNull
  public final LiveViewGroupTipBinding liveGroupTip;

  @NonNull
  public final LiveViewInfoMoreBinding liveInfoMore;

  @NonNull
  public final LiveViewPauseBinding livePause;

  @NonNull
  public final LiveViewTopNavigationBinding liveTopNavigation;

  @NonNull
  public final ViewScreenShotSmallBinding screenShotViewSmall;

  @NonNull
  public final TextView startLiveTimer;

  private PusherStartLiveRoomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivQuickGoods, @NonNull ViewLiveCommonBinding liveBarrage,
      @NonNull LiveViewBottomNavigationBinding liveBottomNavigation,
      @NonNull LiveViewFlowTipBinding liveFlowTip, @NonNull LiveViewGroupTipBinding liveGroupTip,
      @NonNull LiveViewInfoMoreBinding liveInfoMore, @NonNull LiveViewPauseBinding livePause,
      @NonNull LiveViewTopNavigationBinding liveTopNavigation,
      @NonNull ViewScreenShotSmallBinding screenShotViewSmall, @NonNull TextView startLiveTimer) {
    this.rootView = rootView;
    this.ivQuickGoods = ivQuickGoods;
    this.liveBarrage = liveBarrage;
    this.liveBottomNavigation = liveBottomNavigation;
    this.liveFlowTip = liveFlowTip;
    this.liveGroupTip = liveGroupTip;
    this.liveInfoMore = liveInfoMore;
    this.livePause = livePause;
    this.liveTopNavigation = liveTopNavigation;
    this.screenShotViewSmall = screenShotViewSmall;
    this.startLiveTimer = startLiveTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PusherStartLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PusherStartLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent while
    // leaving the attach to the addView below; a null parent with attachToParent true fails at
    // parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.pusher_start_live_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PusherStartLiveRoomBinding bind(@NonNull View rootView) {
    // Each step records the view it looks for; a missing view breaks out with its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.iv_quick_goods;
      missingId = "ivQuickGoods";
      // Lookups run in field order, so when several views are absent the exception names the first
      // one: if both live_flow_tip and start_live_timer were missing, the message ends in
      // liveFlowTip.
      ImageView ivQuickGoods = rootView.findViewById(id);
      if (ivQuickGoods == null) {
        break missingId;
      }

      id = R.id.live_barrage;
      missingId = "liveBarrage";
      View liveBarrage = rootView.findViewById(id);
      if (liveBarrage == null) {
        break missingId;
      }
      // Included layouts are found as plain Views and then bound by their own classes;
      // ViewLiveCommonBinding.bind repeats the same checks on its children, so a child missing
      // there throws with that class's field name, such as liveGameView, and the later lookups
      // here never run.
      ViewLiveCommonBinding binding_liveBarrage = ViewLiveCommonBinding.bind(liveBarrage);

      id = R.id.live_bottom_navigation;
      missingId = "liveBottomNavigation";
      View liveBottomNavigation = rootView.findViewById(id);
      if (liveBottomNavigation == null) {
        break missingId;
      }
      LiveViewBottomNavigationBinding binding_liveBottomNavigation = LiveViewBottomNavigationBinding.bind(liveBottomNavigation);

      id = R.id.live_flow_tip;
      missingId = "liveFlowTip";
      View liveFlowTip = rootView.findViewById(id);
      if (liveFlowTip == null) {
        break missingId;
      }
      LiveViewFlowTipBinding binding_liveFlowTip = LiveViewFlowTipBinding.bind(liveFlowTip);

      id = R.id.live_group_tip;
      missingId = "liveGroupTip";
      View liveGroupTip = rootView.findViewById(id);
      if (liveGroupTip == null) {
        break missingId;
      }
      LiveViewGroupTipBinding binding_liveGroupTip = LiveViewGroupTipBinding.bind(liveGroupTip);

      id = R.id.live_info_more;
      missingId = "liveInfoMore";
      View liveInfoMore = rootView.findViewById(id);
      if (liveInfoMore == null) {
        break missingId;
      }
      LiveViewInfoMoreBinding binding_liveInfoMore = LiveViewInfoMoreBinding.bind(liveInfoMore);

      id = R.id.live_pause;
      missingId = "livePause";
      View livePause = rootView.findViewById(id);
      if (livePause == null) {
        break missingId;
      }
      LiveViewPauseBinding binding_livePause = LiveViewPauseBinding.bind(livePause);

      id = R.id.live_top_navigation;
      missingId = "liveTopNavigation";
      View liveTopNavigation = rootView.findViewById(id);
      if (liveTopNavigation == null) {
        break missingId;
      }
      LiveViewTopNavigationBinding binding_liveTopNavigation = LiveViewTopNavigationBinding.bind(liveTopNavigation);

      id = R.id.screen_shot_view_small;
      missingId = "screenShotViewSmall";
      View screenShotViewSmall = rootView.findViewById(id);
      if (screenShotViewSmall == null) {
        break missingId;
      }
      ViewScreenShotSmallBinding binding_screenShotViewSmall = ViewScreenShotSmallBinding.bind(screenShotViewSmall);

      id = R.id.start_live_timer;
      missingId = "startLiveTimer";
      TextView startLiveTimer = rootView.findViewById(id);
      if (startLiveTimer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new PusherStartLiveRoomBinding((RelativeLayout) rootView, ivQuickGoods,
          binding_liveBarrage, binding_liveBottomNavigation, binding_liveFlowTip,
          binding_liveGroupTip, binding_liveInfoMore, binding_livePause, binding_liveTopNavigation,
          binding_screenShotViewSmall, startLiveTimer);
    }
    // Reached only through a break, so missingId holds the name of the view that came back null;
    // id is set alongside it but only the name goes into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
