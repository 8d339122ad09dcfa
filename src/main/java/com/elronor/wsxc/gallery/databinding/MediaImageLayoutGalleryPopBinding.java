/*
 * Binds a popup layout rooted at a LinearLayout whose single tracked child is the menu
 * RecyclerView. Both inflate methods lead to bind, which resolves that one child and throws if it
 * is absent, so a returned binding always holds a usable list reference.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

public final class MediaImageLayoutGalleryPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imageRvMenu;

  private MediaImageLayoutGalleryPopBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView imageRvMenu) {
    this.rootView = rootView;
    this.imageRvMenu = imageRvMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageLayoutGalleryPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageLayoutGalleryPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent, if any, only shapes layout params, and
    // attaching happens below only when requested with a non-null parent.
    View root = inflater.inflate(R.layout.media_image_layout_gallery_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageLayoutGalleryPopBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    // With one lookup, the only possible error names imageRvMenu.
    missingId: {
      id = R.id.image_rv_menu;
      name = "imageRvMenu";
      RecyclerView imageRvMenu = rootView.findViewById(id);
      if (imageRvMenu == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new MediaImageLayoutGalleryPopBinding((LinearLayout) rootView, imageRvMenu);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
