/*
 * Holds the five views of the home_item_clue layout, under a LinearLayout root, so callers reach
 * them through fields instead of repeated lookups. Inflating and binding meet in bind. It finds
 * llClue, tvClue, viewBottom, viewLine and viewTop in that order, builds the instance only when
 * all five exist, and throws at the first gap.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeItemClueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llClue;

  @NonNull
  public final TextView tvClue;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewTop;

  private HomeItemClueBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llClue,
      @NonNull TextView tvClue, @NonNull View viewBottom, @NonNull View viewLine,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.llClue = llClue;
    this.tvClue = tvClue;
    this.viewBottom = viewBottom;
    this.viewLine = viewLine;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemClueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemClueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflating rather than through the inflater, so bind gets this
    // layout's root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.home_item_clue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemClueBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      LinearLayout llClue = rootView.findViewById(R.id.ll_clue);
      if (llClue == null) {
        id = "llClue";
        break missingId;
      }

      TextView tvClue = rootView.findViewById(R.id.tv_clue);
      if (tvClue == null) {
        id = "tvClue";
        break missingId;
      }

      View viewBottom = rootView.findViewById(R.id.view_bottom);
      if (viewBottom == null) {
        id = "viewBottom";
        break missingId;
      }

      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        id = "viewLine";
        break missingId;
      }

      View viewTop = rootView.findViewById(R.id.view_top);
      if (viewTop == null) {
        id = "viewTop";
        break missingId;
      }

      // For example, if view_line is missing, llClue, tvClue and viewBottom are found first. The
      // break then sets id to viewLine, and this constructor is skipped.
      return new HomeItemClueBinding((LinearLayout) rootView, llClue, tvClue, viewBottom, viewLine,
          viewTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
