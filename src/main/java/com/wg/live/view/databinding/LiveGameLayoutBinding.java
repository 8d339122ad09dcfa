/*
 * Binds the live_game_layout layout, whose root is a RelativeLayout, to typed references for seven
 * descendant views. Inflating runs the layout inflater and then bind, which resolves each
 * descendant by ID in turn. bind either builds the holder or fails, naming the first view that is
 * absent. The holder keeps the references unchanged for its whole life.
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
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveGameLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView liveGameBigIm;

  @NonNull
  public final ImageView liveGameBigImBg;

  @NonNull
  public final RelativeLayout liveGameBigImRl;

  @NonNull
  public final LinearLayout liveGameRl;

  @NonNull
  public final TextView liveGameStart;

  @NonNull
  public final TextView liveGameTime;

  @NonNull
  public final LinearLayout liveGameTimeLl;

  private LiveGameLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView liveGameBigIm, @NonNull ImageView liveGameBigImBg,
      @NonNull RelativeLayout liveGameBigImRl, @NonNull LinearLayout liveGameRl,
      @NonNull TextView liveGameStart, @NonNull TextView liveGameTime,
      @NonNull LinearLayout liveGameTimeLl) {
    this.rootView = rootView;
    this.liveGameBigIm = liveGameBigIm;
    this.liveGameBigImBg = liveGameBigImBg;
    this.liveGameBigImRl = liveGameBigImRl;
    this.liveGameRl = liveGameRl;
    this.liveGameStart = liveGameStart;
    this.liveGameTime = liveGameTime;
    this.liveGameTimeLl = liveGameTimeLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent itself after inflating rather than letting the inflater do it, so the
   * method returns the inflated root whether or not it is attached.
   */
  @NonNull
  public static LiveGameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies the layout params for the root's width and height
    // attributes even when the root is not attached.
    View root = inflater.inflate(R.layout.live_game_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout and holds all seven IDs beneath it,
   * since findViewById searches the whole subtree and returns the first match.
   */
  @NonNull
  public static LiveGameLayoutBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view currently looked up, reported if it is missing.
    String missingId;
    // Reaching the end of this block means every lookup succeeded. Any break jumps to the throw
    // with missingId still holding the failed name, e.g. "liveGameStart" when the first four
    // lookups succeed and liveGameStart is absent.
    missingId: {
      missingId = "liveGameBigIm";
      ImageView liveGameBigIm = rootView.findViewById(R.id.liveGameBigIm);
      if (liveGameBigIm == null) {
        break missingId;
      }

      missingId = "liveGameBigImBg";
      ImageView liveGameBigImBg = rootView.findViewById(R.id.liveGameBigImBg);
      if (liveGameBigImBg == null) {
        break missingId;
      }

      missingId = "liveGameBigImRl";
      RelativeLayout liveGameBigImRl = rootView.findViewById(R.id.liveGameBigImRl);
      if (liveGameBigImRl == null) {
        break missingId;
      }

      missingId = "liveGameRl";
      // findViewById's result is cast to the declared type, so a view with this ID that is not a
      // LinearLayout throws ClassCastException here rather than breaking out.
      LinearLayout liveGameRl = rootView.findViewById(R.id.liveGameRl);
      if (liveGameRl == null) {
        break missingId;
      }

      missingId = "liveGameStart";
      TextView liveGameStart = rootView.findViewById(R.id.liveGameStart);
      if (liveGameStart == null) {
        break missingId;
      }

      missingId = "liveGameTime";
      TextView liveGameTime = rootView.findViewById(R.id.liveGameTime);
      if (liveGameTime == null) {
        break missingId;
      }

      missingId = "liveGameTimeLl";
      LinearLayout liveGameTimeLl = rootView.findViewById(R.id.liveGameTimeLl);
      if (liveGameTimeLl == null) {
        break missingId;
      }

      return new LiveGameLayoutBinding((RelativeLayout) rootView, liveGameBigIm, liveGameBigImBg,
          liveGameBigImRl, liveGameRl, liveGameStart, liveGameTime, liveGameTimeLl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
