/*
 * Binds an image tile layout rooted at a FrameLayout and exposes its checkbox and
 * SimpleDraweeView. Each inflate method builds the tree and passes it to bind, which looks up the
 * checkbox first and then the image, failing on the first one absent. The final fields keep the
 * binding fixed to the tree it resolved.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elronor.wsxc.gallery.R;

public final class MediaImageLayoutImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbBox;

  @NonNull
  public final SimpleDraweeView sdvImage;

  private MediaImageLayoutImageBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbBox,
      @NonNull SimpleDraweeView sdvImage) {
    this.rootView = rootView;
    this.cbBox = cbBox;
    this.sdvImage = sdvImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaImageLayoutImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaImageLayoutImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is a separate step, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.media_image_layout_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaImageLayoutImageBinding bind(@NonNull View rootView) {
    // The field name of each lookup is kept so a missing view can be reported by it.
    int id;
    String name;
    // If both cb_box and sdv_image are missing, the error names cbBox, since the search stops
    // there.
    missingId: {
      id = R.id.cb_box;
      name = "cbBox";
      CheckBox cbBox = rootView.findViewById(id);
      if (cbBox == null) {
        break missingId;
      }

      id = R.id.sdv_image;
      name = "sdvImage";
      SimpleDraweeView sdvImage = rootView.findViewById(id);
      if (sdvImage == null) {
        break missingId;
      }

      // The root has to be a FrameLayout; any other type throws ClassCastException.
      return new MediaImageLayoutImageBinding((FrameLayout) rootView, cbBox, sdvImage);
    }
    // name is set before every lookup, so it always holds the view that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
