/*
 * Binds R.layout.live_view_pause with a ConstraintLayout root. inflate loads the layout and hands
 * the root to bind. bind looks up five children by ID, an ImageView, a LinearLayout and three
 * TextViews, and builds an instance holding them as final fields. A missing child makes bind throw
 * a NullPointerException naming that field, so a caller gets either a fully populated binding or
 * none.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveViewPauseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView livePauseBg;

  @NonNull
  public final TextView livePauseBtn;

  @NonNull
  public final LinearLayout livePauseTimeLl;

  @NonNull
  public final TextView livePauseTimeTv;

  @NonNull
  public final TextView livePauseTitle;

  /**
   * Private, so only bind creates instances. Three TextView parameters share a type, so the
   * argument order in bind's call decides which view lands in which field.
   */
  private LiveViewPauseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView livePauseBg,
      @NonNull TextView livePauseBtn, @NonNull LinearLayout livePauseTimeLl,
      @NonNull TextView livePauseTimeTv, @NonNull TextView livePauseTitle) {
    this.rootView = rootView;
    this.livePauseBg = livePauseBg;
    this.livePauseBtn = livePauseBtn;
    this.livePauseTimeLl = livePauseTimeLl;
    this.livePauseTimeTv = livePauseTimeTv;
    this.livePauseTitle = livePauseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewPauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewPauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params. Precondition: parent must be non-null when attachToParent is true, since addView is
    // then called on it directly.
    View root = inflater.inflate(R.layout.live_view_pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewPauseBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    // Lookups run in declaration order. For example, if live_pause_time_tv is missing, the bg, btn
    // and time_ll views are found, the message ends in livePauseTimeTv, and live_pause_title is
    // never looked up.
    missingId: {
      id = R.id.live_pause_bg;
      missingId = "livePauseBg";
      ImageView livePauseBg = rootView.findViewById(id);
      if (livePauseBg == null) {
        break missingId;
      }

      id = R.id.live_pause_btn;
      missingId = "livePauseBtn";
      TextView livePauseBtn = rootView.findViewById(id);
      if (livePauseBtn == null) {
        break missingId;
      }

      id = R.id.live_pause_time_ll;
      missingId = "livePauseTimeLl";
      LinearLayout livePauseTimeLl = rootView.findViewById(id);
      if (livePauseTimeLl == null) {
        break missingId;
      }

      id = R.id.live_pause_time_tv;
      missingId = "livePauseTimeTv";
      TextView livePauseTimeTv = rootView.findViewById(id);
      if (livePauseTimeTv == null) {
        break missingId;
      }

      id = R.id.live_pause_title;
      missingId = "livePauseTitle";
      TextView livePauseTitle = rootView.findViewById(id);
      if (livePauseTitle == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast requires the root passed to bind to
      // be a ConstraintLayout.
      return new LiveViewPauseBinding((ConstraintLayout) rootView, livePauseBg, livePauseBtn,
          livePauseTimeLl, livePauseTimeTv, livePauseTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
