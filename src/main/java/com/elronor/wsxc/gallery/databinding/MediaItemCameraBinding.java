/*
 * Binds a camera cell layout rooted at a SquareRelativeLayout with one tracked ImageView. Both
 * inflate methods build the tree and pass it to bind, which resolves the image and throws if it is
 * absent.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.SquareRelativeLayout;
import com.elronor.wsxc.gallery.R;

public final class MediaItemCameraBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView camera;

  private MediaItemCameraBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView camera) {
    this.rootView = rootView;
    this.camera = camera;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.media_item_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemCameraBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    missingId: {
      // The only lookup, so a failure always reports camera.
      id = R.id.camera;
      name = "camera";
      ImageView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      // The root must be a SquareRelativeLayout, or this cast throws ClassCastException.
      return new MediaItemCameraBinding((SquareRelativeLayout) rootView, camera);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
