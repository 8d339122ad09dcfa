/*
 * Binds the media_fragment_image_preview layout: a LinearLayout root holding another LinearLayout,
 * a plain ImageView and a SubsamplingScaleImageView. Inflation always goes through bind, which
 * checks the three IDs in order and throws on the first absent one. Callers get both image views
 * at once and can use either of them, together with the numberProgressBar container, through the
 * public fields.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elronor.wsxc.gallery.R;

/**
 * Media fragment image preview databinding which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaFragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout, so the view under R.id.number_progress_bar must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final LinearLayout numberProgressBar;

  @NonNull
  public final ImageView previewImage;

  /**
   * A SubsamplingScaleImageView from the subsampling-scale-image-view library, held alongside the
   * plain previewImage.
   */
  @NonNull
  public final SubsamplingScaleImageView previewImageScale;

  private MediaFragmentImagePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout numberProgressBar, @NonNull ImageView previewImage,
      @NonNull SubsamplingScaleImageView previewImageScale) {
    this.rootView = rootView;
    this.numberProgressBar = numberProgressBar;
    this.previewImage = previewImage;
    this.previewImageScale = previewImageScale;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params; addView attaches the root
    // separately, and a null parent combined with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.media_fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each failed lookup stores its field name and breaks to the throw, so the error names only
    // the first absent ID, checked in the order number_progress_bar, preview_image,
    // preview_image_scale.
    missingId: {
      id = R.id.number_progress_bar;
      LinearLayout numberProgressBar = (LinearLayout) rootView.findViewById(id);
      if (numberProgressBar == null) {
        missingId = "numberProgressBar";
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = (ImageView) rootView.findViewById(id);
      if (previewImage == null) {
        missingId = "previewImage";
        break missingId;
      }

      id = R.id.preview_image_scale;
      SubsamplingScaleImageView previewImageScale =
          (SubsamplingScaleImageView) rootView.findViewById(id);
      if (previewImageScale == null) {
        missingId = "previewImageScale";
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other type raises a ClassCastException.
      return new MediaFragmentImagePreviewBinding((LinearLayout) rootView, numberProgressBar,
          previewImage, previewImageScale);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
