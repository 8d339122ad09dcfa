/*
 * Binds the view_live_common layout, which mixes a plain RelativeLayout, project custom widgets
 * and two included sub-layouts. bind looks each up in turn, wraps liveGameView and livePushCard in
 * their own binding classes, and builds the binding, which never changes afterward.
 * PusherStartLiveRoomBinding wraps its live_barrage include with this class, so a failure here
 * surfaces while that outer layout is being bound.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;
import com.wg.live.view.view.widget.LiveMessageView;
import com.wg.live.view.view.widget.LiveTopView;
import com.wg.live.view.view.widget.LiveTrendsView;

public final class ViewLiveCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout liveBarrageCl;

  /**
   * A nested binding rather than a view, built from the view found under R.id.liveGameView; the
   * game layout's views are reached through it.
   */
  @NonNull
  public final LiveGameLayoutBinding liveGameView;

  @NonNull
  public final LiveMessageView liveMessageView;

  /**
   * Also a nested binding, built from the view under R.id.live_push_card.
   */
  @NonNull
  public final LiveViewPushCardBinding livePushCard;

  @NonNull
  public final LiveTopView liveTopView;

  @NonNull
  public final LiveTrendsView liveTrendsView;

  private ViewLiveCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout liveBarrageCl, @NonNull LiveGameLayoutBinding liveGameView,
      @NonNull LiveMessageView liveMessageView, @NonNull LiveViewPushCardBinding livePushCard,
      @NonNull LiveTopView liveTopView, @NonNull LiveTrendsView liveTrendsView) {
    this.rootView = rootView;
    this.liveBarrageCl = liveBarrageCl;
    this.liveGameView = liveGameView;
    this.liveMessageView = liveMessageView;
    this.livePushCard = livePushCard;
    this.liveTopView = liveTopView;
    this.liveTrendsView = liveTrendsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params but is attached only by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_live_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveCommonBinding bind(@NonNull View rootView) {
    // Each step records the view it looks for; a missing view breaks out with its name.
    int id;
    String missingId;
    missingId: {
      // Ids here mix snake_case and camelCase; only live_barrage_cl and live_push_card differ from
      // the field names that appear in failure messages.
      id = R.id.live_barrage_cl;
      missingId = "liveBarrageCl";
      RelativeLayout liveBarrageCl = rootView.findViewById(id);
      if (liveBarrageCl == null) {
        break missingId;
      }

      id = R.id.liveGameView;
      missingId = "liveGameView";
      View liveGameView = rootView.findViewById(id);
      if (liveGameView == null) {
        break missingId;
      }
      // The include is bound before the next lookup, so a child missing inside the game layout
      // throws from LiveGameLayoutBinding.bind and the checks after this point never run.
      LiveGameLayoutBinding binding_liveGameView = LiveGameLayoutBinding.bind(liveGameView);

      id = R.id.liveMessageView;
      missingId = "liveMessageView";
      // The view under this id must be a LiveMessageView or a subclass; another type fails the
      // implicit cast rather than reaching the missing-view path.
      LiveMessageView liveMessageView = rootView.findViewById(id);
      if (liveMessageView == null) {
        break missingId;
      }

      id = R.id.live_push_card;
      missingId = "livePushCard";
      View livePushCard = rootView.findViewById(id);
      if (livePushCard == null) {
        break missingId;
      }
      LiveViewPushCardBinding binding_livePushCard = LiveViewPushCardBinding.bind(livePushCard);

      id = R.id.liveTopView;
      missingId = "liveTopView";
      LiveTopView liveTopView = rootView.findViewById(id);
      if (liveTopView == null) {
        break missingId;
      }

      id = R.id.liveTrendsView;
      missingId = "liveTrendsView";
      LiveTrendsView liveTrendsView = rootView.findViewById(id);
      if (liveTrendsView == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; getRoot returns it with that type.
      return new ViewLiveCommonBinding((RelativeLayout) rootView, liveBarrageCl,
          binding_liveGameView, liveMessageView, binding_livePushCard, liveTopView,
          liveTrendsView);
    }
    // Only a break reaches this line, so missingId names the view that was null at this level, not
    // one inside an included layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
