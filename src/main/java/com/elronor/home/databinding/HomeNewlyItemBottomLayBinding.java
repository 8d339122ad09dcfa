/*
 * Holds direct references to the eight named views of the home_newly_item_bottom_lay layout, whose
 * root is a RelativeLayout. The inflate overloads create the tree and delegate to bind. bind looks
 * up each id in a fixed order and calls the private constructor only when every lookup returns a
 * view. The first absent id ends bind with a NullPointerException naming its field.
 */
package com.elronor.home.databinding;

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

import com.elronor.home.R;

public final class HomeNewlyItemBottomLayBinding implements ViewBinding {
  /**
   * Root view narrowed to RelativeLayout in bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 批量分享lay
   */
  @NonNull
  public final LinearLayout batchShare;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout shareLay;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvShareBtn;

  @NonNull
  public final TextView tvShareState;

  /**
   * 状态文本
   */
  @NonNull
  public final TextView tvState;

  /**
   * 按钮
   */
  @NonNull
  public final TextView tvToDetail;

  private HomeNewlyItemBottomLayBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout batchShare, @NonNull ImageView shareIcon,
      @NonNull LinearLayout shareLay, @NonNull TextView tvShare, @NonNull TextView tvShareBtn,
      @NonNull TextView tvShareState, @NonNull TextView tvState, @NonNull TextView tvToDetail) {
    this.rootView = rootView;
    this.batchShare = batchShare;
    this.shareIcon = shareIcon;
    this.shareLay = shareLay;
    this.tvShare = tvShare;
    this.tvShareBtn = tvShareBtn;
    this.tvShareState = tvShareState;
    this.tvState = tvState;
    this.tvToDetail = tvToDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewlyItemBottomLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewlyItemBottomLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attachment is left to the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_newly_item_bottom_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewlyItemBottomLayBinding bind(@NonNull View rootView) {
    int id;
    String name;
    // name always matches the lookup underway, so breaking out of this block on a null result
    // reports the right field. With share_lay and tv_to_detail both missing, the message names
    // shareLay, which is looked up third of eight.
    missingId: {
      id = R.id.batch_share;
      name = "batchShare";
      // A view with this id but another class would fail the assignment with ClassCastException
      // rather than take the missing-view path.
      LinearLayout batchShare = rootView.findViewById(id);
      if (batchShare == null) {
        break missingId;
      }

      id = R.id.share_icon;
      name = "shareIcon";
      ImageView shareIcon = rootView.findViewById(id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.share_lay;
      name = "shareLay";
      LinearLayout shareLay = rootView.findViewById(id);
      if (shareLay == null) {
        break missingId;
      }

      id = R.id.tv_share;
      name = "tvShare";
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_share_btn;
      name = "tvShareBtn";
      TextView tvShareBtn = rootView.findViewById(id);
      if (tvShareBtn == null) {
        break missingId;
      }

      id = R.id.tv_share_state;
      name = "tvShareState";
      TextView tvShareState = rootView.findViewById(id);
      if (tvShareState == null) {
        break missingId;
      }

      id = R.id.tv_state;
      name = "tvState";
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_to_detail;
      name = "tvToDetail";
      TextView tvToDetail = rootView.findViewById(id);
      if (tvToDetail == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout, even after all
      // eight children are found.
      return new HomeNewlyItemBottomLayBinding((RelativeLayout) rootView, batchShare, shareIcon,
          shareLay, tvShare, tvShareBtn, tvShareState, tvState, tvToDetail);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
