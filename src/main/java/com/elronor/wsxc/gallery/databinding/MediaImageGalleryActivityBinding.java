/*
 * Holds typed references into a gallery screen layout whose root is a LinearLayout: a checkbox, a
 * footer frame, an image RecyclerView and two text views. Callers inflate the layout through
 * either inflate method, or pass an existing view tree to bind; both paths end in bind, which
 * resolves every child and builds the instance. The references are final and tied to that one view
 * tree, so reading them later needs no further lookups.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

public final class MediaImageGalleryActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbOriginal;

  @NonNull
  public final FrameLayout layoutFooter;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvAlbumFolder;

  @NonNull
  public final TextView tvPreview;

  private MediaImageGalleryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbOriginal, @NonNull FrameLayout layoutFooter,
      @NonNull RecyclerView rvImages, @NonNull TextView tvAlbumFolder,
      @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.cbOriginal = cbOriginal;
    this.layoutFooter = layoutFooter;
    this.rvImages = rvImages;
    this.tvAlbumFolder = tvAlbumFolder;
    this.tvPreview = tvPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps attaching under this method's
    // control, while a non-null parent still lets the inflater give the root matching layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.media_image_gallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageGalleryActivityBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    // Lookups run in a fixed order and stop at the first miss, so if both rv_images and tv_preview
    // are absent the error names rvImages only.
    missingId: {
      id = R.id.cb_original;
      name = "cbOriginal";
      CheckBox cbOriginal = rootView.findViewById(id);
      if (cbOriginal == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      name = "layoutFooter";
      FrameLayout layoutFooter = rootView.findViewById(id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.rv_images;
      name = "rvImages";
      RecyclerView rvImages = rootView.findViewById(id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_album_folder;
      name = "tvAlbumFolder";
      TextView tvAlbumFolder = rootView.findViewById(id);
      if (tvAlbumFolder == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      name = "tvPreview";
      TextView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new MediaImageGalleryActivityBinding((LinearLayout) rootView, cbOriginal,
          layoutFooter, rvImages, tvAlbumFolder, tvPreview);
    }
    // Reached only through a break, so name holds the field whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
