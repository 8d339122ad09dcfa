/*
 * Binds the live_operate_popup_window layout, a RelativeLayout root, to typed references for nine
 * descendants: four LinearLayouts, three image views and two text views. inflate builds the view
 * tree and hands it to bind. bind resolves each ID in field order and builds the holder only when
 * all nine are present. The holder keeps these references fixed, and getRoot returns the root view
 * they were found under.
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

/**
 * All nine public view fields are final and set only by the constructor, which bind calls after
 * every lookup has succeeded.
 */
public final class LiveOperatePopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView operateArrow;

  @NonNull
  public final LinearLayout operateContent;

  @NonNull
  public final LinearLayout operateGag;

  @NonNull
  public final ImageView operateGagIm;

  @NonNull
  public final TextView operateGagTv;

  @NonNull
  public final LinearLayout operateReplay;

  @NonNull
  public final ImageView operateReplayIm;

  @NonNull
  public final TextView operateReplayTv;

  @NonNull
  public final LinearLayout operateTop;

  private LiveOperatePopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView operateArrow, @NonNull LinearLayout operateContent,
      @NonNull LinearLayout operateGag, @NonNull ImageView operateGagIm,
      @NonNull TextView operateGagTv, @NonNull LinearLayout operateReplay,
      @NonNull ImageView operateReplayIm, @NonNull TextView operateReplayTv,
      @NonNull LinearLayout operateTop) {
    this.rootView = rootView;
    this.operateArrow = operateArrow;
    this.operateContent = operateContent;
    this.operateGag = operateGag;
    this.operateGagIm = operateGagIm;
    this.operateGagTv = operateGagTv;
    this.operateReplay = operateReplay;
    this.operateReplayIm = operateReplayIm;
    this.operateReplayTv = operateReplayTv;
    this.operateTop = operateTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's own width and height attributes get no parent layout params.
   */
  @NonNull
  public static LiveOperatePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveOperatePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root, not parent, is returned. addView attaches it only
    // when requested, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.live_operate_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveOperatePopupWindowBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view currently looked up, reported if it is missing.
    String missingId;
    // Lookups stop at the first missing ID. For example, if operate_gag_tv is absent, the four
    // earlier lookups have succeeded, missingId is "operateGagTv", and the message reads "Missing
    // required view with ID: operateGagTv".
    missingId: {
      missingId = "operateArrow";
      ImageView operateArrow = rootView.findViewById(R.id.operate_arrow);
      if (operateArrow == null) {
        break missingId;
      }

      missingId = "operateContent";
      LinearLayout operateContent = rootView.findViewById(R.id.operate_content);
      if (operateContent == null) {
        break missingId;
      }

      missingId = "operateGag";
      LinearLayout operateGag = rootView.findViewById(R.id.operate_gag);
      if (operateGag == null) {
        break missingId;
      }

      missingId = "operateGagIm";
      ImageView operateGagIm = rootView.findViewById(R.id.operate_gag_im);
      if (operateGagIm == null) {
        break missingId;
      }

      missingId = "operateGagTv";
      TextView operateGagTv = rootView.findViewById(R.id.operate_gag_tv);
      if (operateGagTv == null) {
        break missingId;
      }

      missingId = "operateReplay";
      LinearLayout operateReplay = rootView.findViewById(R.id.operate_replay);
      if (operateReplay == null) {
        break missingId;
      }

      missingId = "operateReplayIm";
      ImageView operateReplayIm = rootView.findViewById(R.id.operate_replay_im);
      if (operateReplayIm == null) {
        break missingId;
      }

      missingId = "operateReplayTv";
      TextView operateReplayTv = rootView.findViewById(R.id.operate_replay_tv);
      if (operateReplayTv == null) {
        break missingId;
      }

      missingId = "operateTop";
      LinearLayout operateTop = rootView.findViewById(R.id.operate_top);
      if (operateTop == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a RelativeLayout.
      return new LiveOperatePopupWindowBinding((RelativeLayout) rootView, operateArrow,
          operateContent, operateGag, operateGagIm, operateGagTv, operateReplay, operateReplayIm,
          operateReplayTv, operateTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
