/*
 * Binds the media_image_color_layout layout, whose root is an IMGColorGroup, and caches an
 * IMGColorGroup and an IMGColorRadio found under it. Inflation runs through bind, which resolves
 * cg_colors and then cr_white and throws on the first one absent.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.image.view.IMGColorGroup;
import com.elronor.gallery.view.image.view.IMGColorRadio;
import com.elronor.wsxc.gallery.R;

/**
 * Media image color layout databinding which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaImageColorLayoutBinding implements ViewBinding {
  @NonNull
  private final IMGColorGroup rootView;

  /**
   * Looked up with findViewById, which checks the root itself first, so this may be the same
   * object as rootView if the root carries R.id.cg_colors.
   */
  @NonNull
  public final IMGColorGroup cgColors;

  @NonNull
  public final IMGColorRadio crWhite;

  private MediaImageColorLayoutBinding(@NonNull IMGColorGroup rootView,
      @NonNull IMGColorGroup cgColors, @NonNull IMGColorRadio crWhite) {
    this.rootView = rootView;
    this.cgColors = cgColors;
    this.crWhite = crWhite;
  }

  @Override
  @NonNull
  public IMGColorGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-based layout params without attaching it;
    // addView attaches only on request, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.media_image_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageColorLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The two lookups run in order; if both are absent, only cgColors is named because the block
    // breaks at the first failure.
    missingId: {
      id = R.id.cg_colors;
      IMGColorGroup cgColors = (IMGColorGroup) rootView.findViewById(id);
      if (cgColors == null) {
        missingId = "cgColors";
        break missingId;
      }

      id = R.id.cr_white;
      IMGColorRadio crWhite = (IMGColorRadio) rootView.findViewById(id);
      if (crWhite == null) {
        missingId = "crWhite";
        break missingId;
      }

      // The root must be an IMGColorGroup, otherwise the cast throws a ClassCastException.
      return new MediaImageColorLayoutBinding((IMGColorGroup) rootView, cgColors, crWhite);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
