/*
 * Binds a menu row layout rooted at a LinearLayout, exposing its radio button, SimpleDraweeView
 * image and name text. Inflation and binding share one path: each inflate method builds the tree,
 * then bind resolves the three children in order and fails on the first one not found. The fields
 * are final, so an instance stays tied to the tree it was built from.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elronor.wsxc.gallery.R;

public final class MediaImageLayoutGalleryMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbSelect;

  @NonNull
  public final SimpleDraweeView sdvImage;

  @NonNull
  public final TextView tvName;

  private MediaImageLayoutGalleryMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbSelect, @NonNull SimpleDraweeView sdvImage, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rbSelect = rbSelect;
    this.sdvImage = sdvImage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageLayoutGalleryMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row without any parent, leaving it unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageLayoutGalleryMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater create suitable layout params while attaching stays
    // separate; asking to attach with a null parent throws at addView.
    View root = inflater.inflate(R.layout.media_image_layout_gallery_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageLayoutGalleryMenuItemBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    // Lookup order is rb_select, sdv_image, tv_name; only the first missing view is reported.
    missingId: {
      id = R.id.rb_select;
      name = "rbSelect";
      RadioButton rbSelect = rootView.findViewById(id);
      if (rbSelect == null) {
        break missingId;
      }

      id = R.id.sdv_image;
      name = "sdvImage";
      SimpleDraweeView sdvImage = rootView.findViewById(id);
      if (sdvImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      name = "tvName";
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException.
      return new MediaImageLayoutGalleryMenuItemBinding((LinearLayout) rootView, rbSelect, sdvImage,
          tvName);
    }
    // Only a failed lookup reaches this line, so name always matches the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
