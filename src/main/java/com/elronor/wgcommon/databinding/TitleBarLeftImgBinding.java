/*
 * Binds the title_bar_left_img layout, whose root is an ImageView, and looks up one image view by
 * id title_left_btn; both inflate paths end in bind, which throws when that lookup fails.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class TitleBarLeftImgBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * The root has no children, so when bind succeeds this field and the root refer to the same
   * view.
   */
  @NonNull
  public final ImageView titleLeftBtn;

  private TitleBarLeftImgBinding(@NonNull ImageView rootView, @NonNull ImageView titleLeftBtn) {
    this.rootView = rootView;
    this.titleLeftBtn = titleLeftBtn;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarLeftImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarLeftImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached so bind receives the ImageView root; the addView below attaches it when
    // requested.
    View root = inflater.inflate(R.layout.title_bar_left_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarLeftImgBinding bind(@NonNull View rootView) {
    int id = R.id.title_left_btn;
    // On a plain view, findViewById matches only the view itself, so this returns the root when
    // its own id is title_left_btn and null otherwise.
    ImageView titleLeftBtn = (ImageView) rootView.findViewById(id);
    if (titleLeftBtn == null) {
      // With one lookup there is no labelled block; the field name goes straight into the message.
      throw new NullPointerException("Missing required view with ID: ".concat("titleLeftBtn"));
    }

    return new TitleBarLeftImgBinding((ImageView) rootView, titleLeftBtn);
  }
}
