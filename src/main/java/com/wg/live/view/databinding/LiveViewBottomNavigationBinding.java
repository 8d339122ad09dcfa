/*
 * Resolves the five controls of a live-room bottom bar, one text view and four image views, from
 * an inflated layout into final public fields. Inflate builds the view tree and hands it to bind.
 * Bind looks up each child by id in a fixed order and builds the binding only when all of them are
 * found, so callers can use every field without null checks. getRoot returns the same
 * ConstraintLayout that bind received.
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

public final class LiveViewBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only text view in the bar; the other four controls are image views.
   */
  @NonNull
  public final TextView liveNavigationComment;

  @NonNull
  public final ImageView liveNavigationGame;

  @NonNull
  public final ImageView liveNavigationGoods;

  @NonNull
  public final ImageView liveNavigationMore;

  @NonNull
  public final ImageView liveNavigationShare;

  private LiveViewBottomNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView liveNavigationComment, @NonNull ImageView liveNavigationGame,
      @NonNull ImageView liveNavigationGoods, @NonNull ImageView liveNavigationMore,
      @NonNull ImageView liveNavigationShare) {
    this.rootView = rootView;
    this.liveNavigationComment = liveNavigationComment;
    this.liveNavigationGame = liveNavigationGame;
    this.liveNavigationGoods = liveNavigationGoods;
    this.liveNavigationMore = liveNavigationMore;
    this.liveNavigationShare = liveNavigationShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here even when a parent is given, so a true attachToParent adds it
    // exactly once, below.
    View root = inflater.inflate(R.layout.live_view_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewBottomNavigationBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingName;
    missingId: {
      // Each lookup sets missingName before it searches, so the exception below names the view
      // whose search just failed.
      missingName = "liveNavigationComment";
      // findViewById searches the root and its descendants and returns null when the id is absent,
      // which is the only case that breaks out.
      TextView liveNavigationComment = rootView.findViewById(R.id.live_navigation_comment);
      if (liveNavigationComment == null) {
        break missingId;
      }

      missingName = "liveNavigationGame";
      ImageView liveNavigationGame = rootView.findViewById(R.id.live_navigation_game);
      if (liveNavigationGame == null) {
        break missingId;
      }

      missingName = "liveNavigationGoods";
      ImageView liveNavigationGoods = rootView.findViewById(R.id.live_navigation_goods);
      if (liveNavigationGoods == null) {
        break missingId;
      }

      missingName = "liveNavigationMore";
      ImageView liveNavigationMore = rootView.findViewById(R.id.live_navigation_more);
      if (liveNavigationMore == null) {
        break missingId;
      }

      missingName = "liveNavigationShare";
      ImageView liveNavigationShare = rootView.findViewById(R.id.live_navigation_share);
      if (liveNavigationShare == null) {
        break missingId;
      }

      return new LiveViewBottomNavigationBinding((ConstraintLayout) rootView,
          liveNavigationComment, liveNavigationGame, liveNavigationGoods, liveNavigationMore,
          liveNavigationShare);
    }
    // Reached only through a break; when all five views are found, the return above exits first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
