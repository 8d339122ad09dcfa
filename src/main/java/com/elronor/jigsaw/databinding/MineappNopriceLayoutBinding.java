/*
 * Binds the no-price layout: a RelativeLayout root with three views, image, rootView and
 * videoPlay, found by id. inflate creates the view and passes it to bind, which checks each one in
 * that order and throws a NullPointerException naming the first that is missing; otherwise the
 * private constructor stores all four references in final fields.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draterex.dragon.widget.CircleImageView;
import com.elronor.jigsaw.R;

public final class MineappNopriceLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, returned by getRoot; distinct from rootView, which is found by the id
   * root_view unless the root itself carries that id.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView videoPlay;

  private MineappNopriceLayoutBinding(@NonNull RelativeLayout rootView_,
      @NonNull CircleImageView image, @NonNull RelativeLayout rootView,
      @NonNull ImageView videoPlay) {
    this.rootView_ = rootView_;
    this.image = image;
    this.rootView = rootView;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MineappNopriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineappNopriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.mineapp_noprice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineappNopriceLayoutBinding bind(@NonNull View view) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "image";
      CircleImageView image = view.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      missingId = "rootView";
      RelativeLayout rootView = view.findViewById(R.id.root_view);
      if (rootView == null) {
        break missingId;
      }

      missingId = "videoPlay";
      ImageView videoPlay = view.findViewById(R.id.video_play);
      if (videoPlay == null) {
        break missingId;
      }

      // The root passed in must be a RelativeLayout, or this cast throws ClassCastException.
      return new MineappNopriceLayoutBinding((RelativeLayout) view, image, rootView,
          videoPlay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
