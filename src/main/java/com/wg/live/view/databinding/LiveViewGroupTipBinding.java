/*
 * Binds a group-tip layout with one image view and three text views, resolving all four by id when
 * bind runs and keeping them in final fields. The inflate overloads differ only in how they handle
 * the parent. Both inflate without attaching, and the three-argument overload adds the root to the
 * parent itself when asked.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveViewGroupTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only image view here; the other three children are text views.
   */
  @NonNull
  public final ImageView liveGroupClose;

  @NonNull
  public final TextView liveGroupTipBtn;

  @NonNull
  public final TextView liveGroupTipDesc;

  @NonNull
  public final TextView liveGroupTipOne;

  /**
   * Private, so every instance comes from bind and holds views that were checked to be present.
   */
  private LiveViewGroupTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView liveGroupClose, @NonNull TextView liveGroupTipBtn,
      @NonNull TextView liveGroupTipDesc, @NonNull TextView liveGroupTipOne) {
    this.rootView = rootView;
    this.liveGroupClose = liveGroupClose;
    this.liveGroupTipBtn = liveGroupTipBtn;
    this.liveGroupTipDesc = liveGroupTipDesc;
    this.liveGroupTipOne = liveGroupTipOne;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewGroupTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewGroupTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_view_group_tip, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; a null parent combined with true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewGroupTipBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingName;
    missingId: {
      // Lookups run in field order, so with both live_group_close and live_group_tip_desc absent
      // the message names liveGroupClose.
      missingName = "liveGroupClose";
      ImageView liveGroupClose = rootView.findViewById(R.id.live_group_close);
      if (liveGroupClose == null) {
        break missingId;
      }

      missingName = "liveGroupTipBtn";
      TextView liveGroupTipBtn = rootView.findViewById(R.id.live_group_tip_btn);
      if (liveGroupTipBtn == null) {
        break missingId;
      }

      missingName = "liveGroupTipDesc";
      TextView liveGroupTipDesc = rootView.findViewById(R.id.live_group_tip_desc);
      if (liveGroupTipDesc == null) {
        break missingId;
      }

      missingName = "liveGroupTipOne";
      TextView liveGroupTipOne = rootView.findViewById(R.id.live_group_tip_one);
      if (liveGroupTipOne == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups pass, so a missing child is
      // reported before a wrong root type would be.
      return new LiveViewGroupTipBinding((ConstraintLayout) rootView, liveGroupClose,
          liveGroupTipBtn, liveGroupTipDesc, liveGroupTipOne);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
