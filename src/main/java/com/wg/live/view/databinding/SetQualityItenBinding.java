/*
 * Binds the set_quality_iten layout, a FrameLayout holding three text views, the lanGuangBtn
 * RelativeLayout and the qualityCheckBtn image, to typed final fields. Both inflate overloads end
 * in bind, which looks up each child by id and throws on the first one missing before the private
 * constructor stores them.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class SetQualityItenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final RelativeLayout lanGuangBtn;

  @NonNull
  public final ImageView qualityCheckBtn;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView titleTv;

  private SetQualityItenBinding(@NonNull FrameLayout rootView, @NonNull TextView descTv,
      @NonNull RelativeLayout lanGuangBtn, @NonNull ImageView qualityCheckBtn,
      @NonNull TextView tipTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.lanGuangBtn = lanGuangBtn;
    this.qualityCheckBtn = qualityCheckBtn;
    this.tipTv = tipTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetQualityItenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetQualityItenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is not attached here; attaching happens only
    // below, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.set_quality_iten, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetQualityItenBinding bind(@NonNull View rootView) {
    // Each step records the view it looks for; a missing view breaks out with its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.desc_tv;
      missingId = "descTv";
      // Lookups run descTv, lanGuangBtn, qualityCheckBtn, tipTv, titleTv; the first null one is
      // reported, so a layout lacking both tip_tv and title_tv fails with tipTv.
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.lan_guang_btn;
      missingId = "lanGuangBtn";
      // findViewById's result is cast to the declared variable type, so a view with this id that
      // is not a RelativeLayout throws ClassCastException instead of taking the missing-view path.
      RelativeLayout lanGuangBtn = rootView.findViewById(id);
      if (lanGuangBtn == null) {
        break missingId;
      }

      id = R.id.quality_check_btn;
      missingId = "qualityCheckBtn";
      ImageView qualityCheckBtn = rootView.findViewById(id);
      if (qualityCheckBtn == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      missingId = "tipTv";
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      missingId = "titleTv";
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout; getRoot hands it back with that type.
      return new SetQualityItenBinding((FrameLayout) rootView, descTv, lanGuangBtn, qualityCheckBtn,
          tipTv, titleTv);
    }
    // Only a break reaches this line, so the message always carries the name of the view that was
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
