/*
 * Binds the home_item_images_lay layout: a RelativeLayout root holding a CardView and a
 * RecyclerView. The inflate overloads create the view and hand it to bind, which finds both
 * children by ID before building the object. If either child is missing, bind throws a
 * NullPointerException naming it.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeItemImagesLayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvImages;

  @NonNull
  public final RecyclerView imageList;

  private HomeItemImagesLayBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvImages,
      @NonNull RecyclerView imageList) {
    this.rootView = rootView;
    this.cvImages = cvImages;
    this.imageList = imageList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemImagesLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; otherwise addView throws a
   * NullPointerException.
   */
  @NonNull
  public static HomeItemImagesLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_images_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemImagesLayBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The two lookups run in order. If cv_images is missing, image_list is never searched and the
    // message names cvImages.
    missingId: {
      missingId = "cvImages";
      CardView cvImages = rootView.findViewById(R.id.cv_images);
      if (cvImages == null) {
        break missingId;
      }

      missingId = "imageList";
      RecyclerView imageList = rootView.findViewById(R.id.image_list);
      if (imageList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast fails even when both children exist.
      return new HomeItemImagesLayBinding((RelativeLayout) rootView, cvImages, imageList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
