/*
 * Binds the top navigation layout by finding twelve child views under a ConstraintLayout root and
 * keeping them in final public fields, so callers read them without searching again. Both inflate
 * overloads build the view tree and hand it to bind, and bind can also be called directly on a
 * tree inflated elsewhere. Construction succeeds only when all twelve IDs resolve; otherwise bind
 * throws and no partial binding is returned.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveViewTopNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any widget type at this ID passes the lookup in bind without a
   * narrowing cast.
   */
  @NonNull
  public final View liveNetState;

  @NonNull
  public final RelativeLayout liveRoomInfoRl;

  @NonNull
  public final LinearLayout liveSwitch;

  @NonNull
  public final ImageView liveSwitchIm;

  @NonNull
  public final LinearLayout liveTimeStateLl;

  @NonNull
  public final TextView liveTimeTv;

  @NonNull
  public final ImageView liveTopHead;

  @NonNull
  public final TextView liveTopMoney;

  @NonNull
  public final RelativeLayout liveTopMore;

  @NonNull
  public final ImageView liveTopMoreIm;

  @NonNull
  public final TextView liveTopOnline;

  @NonNull
  public final TextView liveTopWatch;

  /**
   * Parameter order must match the single call in bind; swapping two arguments of the same type,
   * such as two TextViews, would still compile but wire fields to the wrong views.
   */
  private LiveViewTopNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View liveNetState, @NonNull RelativeLayout liveRoomInfoRl,
      @NonNull LinearLayout liveSwitch, @NonNull ImageView liveSwitchIm,
      @NonNull LinearLayout liveTimeStateLl, @NonNull TextView liveTimeTv,
      @NonNull ImageView liveTopHead, @NonNull TextView liveTopMoney,
      @NonNull RelativeLayout liveTopMore, @NonNull ImageView liveTopMoreIm,
      @NonNull TextView liveTopOnline, @NonNull TextView liveTopWatch) {
    this.rootView = rootView;
    this.liveNetState = liveNetState;
    this.liveRoomInfoRl = liveRoomInfoRl;
    this.liveSwitch = liveSwitch;
    this.liveSwitchIm = liveSwitchIm;
    this.liveTimeStateLl = liveTimeStateLl;
    this.liveTimeTv = liveTimeTv;
    this.liveTopHead = liveTopHead;
    this.liveTopMoney = liveTopMoney;
    this.liveTopMore = liveTopMore;
    this.liveTopMoreIm = liveTopMoreIm;
    this.liveTopOnline = liveTopOnline;
    this.liveTopWatch = liveTopWatch;
  }

  /**
   * Returns the exact root instance that bind received, so changes made through it affect the live
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewTopNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree is built detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewTopNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed whatever the argument, so the inflater returns this layout's root; passing
    // true would return the parent, and the root cast in bind would then apply to the parent.
    View root = inflater.inflate(R.layout.live_view_top_navigation, parent, false);
    // A true flag with a null parent fails at the addView call, so callers that want attaching
    // must supply a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewTopNavigationBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records the field name before its lookup, so when a break leaves the block the
    // variable already names the view that was missing.
    missingId: {
      missingId = "liveNetState";
      View liveNetState = rootView.findViewById(R.id.live_net_state);
      if (liveNetState == null) {
        break missingId;
      }

      missingId = "liveRoomInfoRl";
      RelativeLayout liveRoomInfoRl = rootView.findViewById(R.id.live_room_info_rl);
      if (liveRoomInfoRl == null) {
        break missingId;
      }

      missingId = "liveSwitch";
      LinearLayout liveSwitch = rootView.findViewById(R.id.live_switch);
      if (liveSwitch == null) {
        break missingId;
      }

      missingId = "liveSwitchIm";
      ImageView liveSwitchIm = rootView.findViewById(R.id.live_switch_im);
      if (liveSwitchIm == null) {
        break missingId;
      }

      missingId = "liveTimeStateLl";
      LinearLayout liveTimeStateLl = rootView.findViewById(R.id.live_time_state_ll);
      if (liveTimeStateLl == null) {
        break missingId;
      }

      missingId = "liveTimeTv";
      TextView liveTimeTv = rootView.findViewById(R.id.live_time_tv);
      if (liveTimeTv == null) {
        break missingId;
      }

      missingId = "liveTopHead";
      ImageView liveTopHead = rootView.findViewById(R.id.live_top_head);
      if (liveTopHead == null) {
        break missingId;
      }

      missingId = "liveTopMoney";
      TextView liveTopMoney = rootView.findViewById(R.id.live_top_money);
      if (liveTopMoney == null) {
        break missingId;
      }

      missingId = "liveTopMore";
      RelativeLayout liveTopMore = rootView.findViewById(R.id.live_top_more);
      if (liveTopMore == null) {
        break missingId;
      }

      missingId = "liveTopMoreIm";
      ImageView liveTopMoreIm = rootView.findViewById(R.id.live_top_more_im);
      if (liveTopMoreIm == null) {
        break missingId;
      }

      missingId = "liveTopOnline";
      TextView liveTopOnline = rootView.findViewById(R.id.live_top_online);
      if (liveTopOnline == null) {
        break missingId;
      }

      missingId = "liveTopWatch";
      TextView liveTopWatch = rootView.findViewById(R.id.live_top_watch);
      if (liveTopWatch == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point; the root cast throws ClassCastException
      // if the layout's top element is not a ConstraintLayout.
      return new LiveViewTopNavigationBinding((ConstraintLayout) rootView, liveNetState,
          liveRoomInfoRl, liveSwitch, liveSwitchIm, liveTimeStateLl, liveTimeTv, liveTopHead,
          liveTopMoney, liveTopMore, liveTopMoreIm, liveTopOnline, liveTopWatch);
    }
    // Example: a tree missing only live_top_more_im passes the first nine lookups and throws
    // "Missing required view with ID: liveTopMoreIm".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
