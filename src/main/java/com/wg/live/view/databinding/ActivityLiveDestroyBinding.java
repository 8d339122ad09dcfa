/*
 * Typed view binding for the activity_live_destroy layout, a FrameLayout root with twelve bound
 * children, one of which is a nested binding. inflate creates the layout, optionally attaches it
 * to a parent and hands it to bind. bind looks up each child by resource id in a fixed order,
 * binds the included info panel through LiveViewInfoPanelBinding, and only then calls the private
 * constructor. As a result, every public field of a returned instance refers to a view that was
 * found.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ActivityLiveDestroyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to FrameLayout.
   */
  private final FrameLayout rootView;

  public final ImageView liveDestroyClose;

  public final TextView liveDestroyShare;

  public final ImageView liveDestroyShareLivePlay;

  public final TextView liveDestroyShareTip;

  public final TextView liveDestroyTitleInfo;

  public final LinearLayout liveDestroyTitleLl;

  /**
   * Not a view but the binding of the included panel, built from the view found under
   * live_info_panel.
   */
  public final LiveViewInfoPanelBinding liveInfoPanel;

  public final TextView livePlaybackEnter;

  public final TextView liveRecordEntry;

  public final TextView liveRecordGame;

  public final ConstraintLayout liveShareLay;

  public final LinearLayout shareBtnLay;

  /**
   * Private, so bind is the only way to build an instance, and every argument arrives already
   * null-checked.
   */
  private ActivityLiveDestroyBinding(FrameLayout rootView, ImageView liveDestroyClose,
      TextView liveDestroyShare, ImageView liveDestroyShareLivePlay, TextView liveDestroyShareTip,
      TextView liveDestroyTitleInfo, LinearLayout liveDestroyTitleLl,
      LiveViewInfoPanelBinding liveInfoPanel, TextView livePlaybackEnter, TextView liveRecordEntry,
      TextView liveRecordGame, ConstraintLayout liveShareLay, LinearLayout shareBtnLay) {
    this.rootView = rootView;
    this.liveDestroyClose = liveDestroyClose;
    this.liveDestroyShare = liveDestroyShare;
    this.liveDestroyShareLivePlay = liveDestroyShareLivePlay;
    this.liveDestroyShareTip = liveDestroyShareTip;
    this.liveDestroyTitleInfo = liveDestroyTitleInfo;
    this.liveDestroyTitleLl = liveDestroyTitleLl;
    this.liveInfoPanel = liveInfoPanel;
    this.livePlaybackEnter = livePlaybackEnter;
    this.liveRecordEntry = liveRecordEntry;
    this.liveRecordGame = liveRecordGame;
    this.liveShareLay = liveShareLay;
    this.shareBtnLay = shareBtnLay;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityLiveDestroyBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  public static ActivityLiveDestroyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and the
    // explicit addView below attaches only on request. Passing attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_live_destroy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLiveDestroyBinding bind(View rootView) {
    // Every view is required; the field name of the first missing one is reported.
    String missingId;
    // In this labelled block, each failed lookup breaks to the throw after the block, while a full
    // run returns from inside it, so the throw is reached only on a miss. missingId is reassigned
    // before each lookup, so it always names the view being checked.
    missingId: {
      missingId = "liveDestroyClose";
      ImageView liveDestroyClose = rootView.findViewById(R.id.live_destroy_close);
      if (liveDestroyClose == null) {
        break missingId;
      }

      missingId = "liveDestroyShare";
      TextView liveDestroyShare = rootView.findViewById(R.id.live_destroy_share);
      if (liveDestroyShare == null) {
        break missingId;
      }

      missingId = "liveDestroyShareLivePlay";
      ImageView liveDestroyShareLivePlay = rootView.findViewById(R.id.live_destroy_share_live_play);
      if (liveDestroyShareLivePlay == null) {
        break missingId;
      }

      missingId = "liveDestroyShareTip";
      TextView liveDestroyShareTip = rootView.findViewById(R.id.live_destroy_share_tip);
      if (liveDestroyShareTip == null) {
        break missingId;
      }

      missingId = "liveDestroyTitleInfo";
      TextView liveDestroyTitleInfo = rootView.findViewById(R.id.live_destroy_title_info);
      if (liveDestroyTitleInfo == null) {
        break missingId;
      }

      missingId = "liveDestroyTitleLl";
      LinearLayout liveDestroyTitleLl = rootView.findViewById(R.id.live_destroy_title_ll);
      if (liveDestroyTitleLl == null) {
        break missingId;
      }

      // liveInfoPanel is fetched as a plain View because it is bound separately just below. Any
      // exception from LiveViewInfoPanelBinding.bind propagates out of this method as is, not
      // through missingId.
      missingId = "liveInfoPanel";
      View liveInfoPanel = rootView.findViewById(R.id.live_info_panel);
      if (liveInfoPanel == null) {
        break missingId;
      }
      LiveViewInfoPanelBinding binding__liveInfoPanel = LiveViewInfoPanelBinding.bind(liveInfoPanel);

      missingId = "livePlaybackEnter";
      TextView livePlaybackEnter = rootView.findViewById(R.id.live_playback_enter);
      if (livePlaybackEnter == null) {
        break missingId;
      }

      missingId = "liveRecordEntry";
      TextView liveRecordEntry = rootView.findViewById(R.id.live_record_entry);
      if (liveRecordEntry == null) {
        break missingId;
      }

      missingId = "liveRecordGame";
      TextView liveRecordGame = rootView.findViewById(R.id.live_record_game);
      if (liveRecordGame == null) {
        break missingId;
      }

      missingId = "liveShareLay";
      ConstraintLayout liveShareLay = rootView.findViewById(R.id.live_share_lay);
      if (liveShareLay == null) {
        break missingId;
      }

      missingId = "shareBtnLay";
      LinearLayout shareBtnLay = rootView.findViewById(R.id.share_btn_lay);
      if (shareBtnLay == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; binding a view of another type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityLiveDestroyBinding((FrameLayout) rootView, liveDestroyClose,
          liveDestroyShare, liveDestroyShareLivePlay, liveDestroyShareTip, liveDestroyTitleInfo,
          liveDestroyTitleLl, binding__liveInfoPanel, livePlaybackEnter, liveRecordEntry,
          liveRecordGame, liveShareLay, shareBtnLay);
    }
    // Example: if live_share_lay is absent, the ten lookups before it pass and missingId is
    // "liveShareLay". share_btn_lay is never searched, and the message reads "Missing required
    // view with ID: liveShareLay".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
