/*
 * Binds R.layout.live_view_mini_popup_window. inflate loads the layout and passes its root to
 * bind. bind looks up five views by ID: an ImageView, a ShapeableImageView, a LottieAnimationView
 * and two RelativeLayouts. Only when all five are present does it build an instance holding them
 * as final fields. A missing view makes bind throw a NullPointerException naming that field, and
 * the root itself must be a RelativeLayout.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.wg.live.view.R;

public final class LiveViewMiniPopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeableImageView ivLiveCover;

  @NonNull
  public final LottieAnimationView liveIcon;

  /**
   * Found by ID under the root. findViewById also checks the root itself, so if the root carries
   * this ID, this field is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout liveMiniPopup;

  @NonNull
  public final RelativeLayout rlEnterLiveRoom;

  /**
   * Private, so instances exist only after bind has checked all five views.
   */
  private LiveViewMiniPopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull ShapeableImageView ivLiveCover,
      @NonNull LottieAnimationView liveIcon, @NonNull RelativeLayout liveMiniPopup,
      @NonNull RelativeLayout rlEnterLiveRoom) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLiveCover = ivLiveCover;
    this.liveIcon = liveIcon;
    this.liveMiniPopup = liveMiniPopup;
    this.rlEnterLiveRoom = rlEnterLiveRoom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewMiniPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null. The parent supplies layout
   * params during inflation, and attaching happens separately so that bind receives the inflated
   * root.
   */
  @NonNull
  public static LiveViewMiniPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_view_mini_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewMiniPopupWindowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    // Lookups run in the order ivClose, ivLiveCover, liveIcon, liveMiniPopup, rlEnterLiveRoom. For
    // example, if only rl_enter_live_room is missing, four views are found and the message ends in
    // rlEnterLiveRoom.
    missingId: {
      id = R.id.iv_close;
      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_live_cover;
      missingId = "ivLiveCover";
      ShapeableImageView ivLiveCover = rootView.findViewById(id);
      if (ivLiveCover == null) {
        break missingId;
      }

      id = R.id.live_icon;
      missingId = "liveIcon";
      // The result is cast to LottieAnimationView, so a different view class under this ID throws
      // ClassCastException instead of being caught by the null check.
      LottieAnimationView liveIcon = rootView.findViewById(id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.live_mini_popup;
      missingId = "liveMiniPopup";
      RelativeLayout liveMiniPopup = rootView.findViewById(id);
      if (liveMiniPopup == null) {
        break missingId;
      }

      id = R.id.rl_enter_live_room;
      missingId = "rlEnterLiveRoom";
      RelativeLayout rlEnterLiveRoom = rootView.findViewById(id);
      if (rlEnterLiveRoom == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout.
      return new LiveViewMiniPopupWindowBinding((RelativeLayout) rootView, ivClose, ivLiveCover,
          liveIcon, liveMiniPopup, rlEnterLiveRoom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
