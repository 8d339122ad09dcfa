/*
 * Binds the media_grid_item layout, whose root is a SquareRelativeLayout, and caches eight child
 * views: three ImageViews, one RelativeLayout, two TextViews and two untyped Views. Both inflate
 * overloads delegate to bind. bind resolves every ID in a fixed sequence and returns a binding
 * only when all eight are present. Holders of the binding then read and update these views through
 * final public fields instead of repeated findViewById calls.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.SquareRelativeLayout;
import com.elronor.wsxc.gallery.R;

/**
 * Media grid item databinding which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaGridItemBinding implements ViewBinding {
  /**
   * The root type is the custom SquareRelativeLayout, so getRoot returns that type rather than a
   * plain ViewGroup.
   */
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final RelativeLayout checkRl;

  /**
   * Declared as plain View, so the layout may use any view class under R.id.disable_view without a
   * cast failing.
   */
  @NonNull
  public final View disableView;

  @NonNull
  public final ImageView picture;

  /**
   * Like disableView, kept as an uncast View, so any class under R.id.published_view is accepted.
   */
  @NonNull
  public final View publishedView;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final ImageView videoPlay;

  private MediaGridItemBinding(@NonNull SquareRelativeLayout rootView, @NonNull ImageView check,
      @NonNull RelativeLayout checkRl, @NonNull View disableView, @NonNull ImageView picture,
      @NonNull View publishedView, @NonNull TextView tvDuration, @NonNull TextView tvNum,
      @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.check = check;
    this.checkRl = checkRl;
    this.disableView = disableView;
    this.picture = picture;
    this.publishedView = publishedView;
    this.tvDuration = tvDuration;
    this.tvNum = tvNum;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent, so no parent-based layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment is left to addView below.
    // attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.media_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaGridItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Eight lookups run in field order, and the first null breaks to the throw with its name. For
    // a layout missing only R.id.tv_num, the first six succeed, tvNum is recorded, and the message
    // reads "Missing required view with ID: tvNum".
    missingId: {
      id = R.id.check;
      ImageView check = (ImageView) rootView.findViewById(id);
      if (check == null) {
        missingId = "check";
        break missingId;
      }

      id = R.id.check_rl;
      RelativeLayout checkRl = (RelativeLayout) rootView.findViewById(id);
      if (checkRl == null) {
        missingId = "checkRl";
        break missingId;
      }

      id = R.id.disable_view;
      // No cast is applied here, matching the View-typed field.
      View disableView = rootView.findViewById(id);
      if (disableView == null) {
        missingId = "disableView";
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = (ImageView) rootView.findViewById(id);
      if (picture == null) {
        missingId = "picture";
        break missingId;
      }

      id = R.id.published_view;
      View publishedView = rootView.findViewById(id);
      if (publishedView == null) {
        missingId = "publishedView";
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) rootView.findViewById(id);
      if (tvDuration == null) {
        missingId = "tvDuration";
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = (TextView) rootView.findViewById(id);
      if (tvNum == null) {
        missingId = "tvNum";
        break missingId;
      }

      id = R.id.video_play;
      ImageView videoPlay = (ImageView) rootView.findViewById(id);
      if (videoPlay == null) {
        missingId = "videoPlay";
        break missingId;
      }

      // The root must be a SquareRelativeLayout or subclass, or a ClassCastException is thrown
      // after all eight lookups succeed.
      return new MediaGridItemBinding((SquareRelativeLayout) rootView, check, checkRl, disableView,
          picture, publishedView, tvDuration, tvNum, videoPlay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
