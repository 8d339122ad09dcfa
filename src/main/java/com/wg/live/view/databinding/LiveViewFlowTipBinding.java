/*
 * Binds a flow-tip layout made of four text views under a ConstraintLayout root. Callers get it
 * from an inflate overload, which inflates the layout and defers to bind, or by calling bind
 * directly on a view they already inflated. Either way the four fields are resolved once and never
 * change.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveViewFlowTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liveFlowTipBtn;

  @NonNull
  public final TextView liveFlowTipEnd;

  @NonNull
  public final TextView liveFlowTipOne;

  @NonNull
  public final TextView liveFlowTipTime;

  private LiveViewFlowTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView liveFlowTipBtn, @NonNull TextView liveFlowTipEnd,
      @NonNull TextView liveFlowTipOne, @NonNull TextView liveFlowTipTime) {
    this.rootView = rootView;
    this.liveFlowTipBtn = liveFlowTipBtn;
    this.liveFlowTipEnd = liveFlowTipEnd;
    this.liveFlowTipOne = liveFlowTipOne;
    this.liveFlowTipTime = liveFlowTipTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewFlowTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewFlowTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_view_flow_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, but that view must be a ConstraintLayout that
   * contains all four ids.
   */
  @NonNull
  public static LiveViewFlowTipBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingName;
    missingId: {
      missingName = "liveFlowTipBtn";
      // The typed assignment casts the result, so a view under this id that is not a TextView
      // throws ClassCastException here instead of breaking out.
      TextView liveFlowTipBtn = rootView.findViewById(R.id.live_flow_tip_btn);
      if (liveFlowTipBtn == null) {
        break missingId;
      }

      missingName = "liveFlowTipEnd";
      TextView liveFlowTipEnd = rootView.findViewById(R.id.live_flow_tip_end);
      if (liveFlowTipEnd == null) {
        break missingId;
      }

      missingName = "liveFlowTipOne";
      TextView liveFlowTipOne = rootView.findViewById(R.id.live_flow_tip_one);
      if (liveFlowTipOne == null) {
        break missingId;
      }

      missingName = "liveFlowTipTime";
      TextView liveFlowTipTime = rootView.findViewById(R.id.live_flow_tip_time);
      if (liveFlowTipTime == null) {
        break missingId;
      }

      return new LiveViewFlowTipBinding((ConstraintLayout) rootView, liveFlowTipBtn, liveFlowTipEnd,
          liveFlowTipOne, liveFlowTipTime);
    }
    // Only the first missing id is reported, because later ids are never searched; the message
    // names one view even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
