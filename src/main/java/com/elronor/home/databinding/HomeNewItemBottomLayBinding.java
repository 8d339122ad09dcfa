/*
 * Binds the four views of the home_new_item_bottom_lay layout, a RelativeLayout root with a
 * LinearLayout and three TextViews, to final fields. inflate builds the tree and hands its root to
 * bind, which finds each child and builds the instance, or throws naming the first missing one.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeNewItemBottomLayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout shareView;

  @NonNull
  public final TextView tvBtnCheck;

  @NonNull
  public final TextView tvShareBtn;

  @NonNull
  public final TextView tvShareTime;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private HomeNewItemBottomLayBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout shareView, @NonNull TextView tvBtnCheck, @NonNull TextView tvShareBtn,
      @NonNull TextView tvShareTime) {
    this.rootView = rootView;
    this.shareView = shareView;
    this.tvBtnCheck = tvBtnCheck;
    this.tvShareBtn = tvShareBtn;
    this.tvShareTime = tvShareTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewItemBottomLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewItemBottomLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets matching layout params; it is added to parent below
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.home_new_item_bottom_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewItemBottomLayBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, for the error message.
    int id;
    String missingId;
    // Lookups run share_view, tv_btn_check, tv_share_btn, tv_share_time, and the first one
    // returning null ends the block.
    missingId: {
      id = R.id.share_view;
      LinearLayout shareView = rootView.findViewById(id);
      if (shareView == null) {
        missingId = "shareView";
        break missingId;
      }

      id = R.id.tv_btn_check;
      TextView tvBtnCheck = rootView.findViewById(id);
      if (tvBtnCheck == null) {
        missingId = "tvBtnCheck";
        break missingId;
      }

      id = R.id.tv_share_btn;
      TextView tvShareBtn = rootView.findViewById(id);
      if (tvShareBtn == null) {
        missingId = "tvShareBtn";
        break missingId;
      }

      id = R.id.tv_share_time;
      TextView tvShareTime = rootView.findViewById(id);
      if (tvShareTime == null) {
        missingId = "tvShareTime";
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException even
      // though all four children were found.
      return new HomeNewItemBottomLayBinding((RelativeLayout) rootView, shareView, tvBtnCheck,
          tvShareBtn, tvShareTime);
    }
    // For example, a tree lacking tv_btn_check yields "Missing required view with ID: tvBtnCheck",
    // and the two later IDs are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
