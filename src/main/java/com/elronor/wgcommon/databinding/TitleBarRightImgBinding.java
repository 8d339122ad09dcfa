/*
 * Binds the title_bar_right_img layout, whose root is an ImageView, and looks up one image view by
 * id title_right_btn; both inflate paths end in bind, which throws when that lookup fails.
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

public final class TitleBarRightImgBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * The root has no children, so when bind succeeds this field and the root refer to the same
   * view.
   */
  @NonNull
  public final ImageView titleRightBtn;

  private TitleBarRightImgBinding(@NonNull ImageView rootView, @NonNull ImageView titleRightBtn) {
    this.rootView = rootView;
    this.titleRightBtn = titleRightBtn;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarRightImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarRightImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached so bind receives the ImageView root; the addView below attaches it when
    // requested.
    View root = inflater.inflate(R.layout.title_bar_right_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarRightImgBinding bind(@NonNull View rootView) {
    int id = R.id.title_right_btn;
    // On a plain view, findViewById matches only the view itself, so this returns the root when
    // its own id is title_right_btn and null otherwise.
    ImageView titleRightBtn = (ImageView) rootView.findViewById(id);
    if (titleRightBtn == null) {
      // With one lookup there is no labelled block; the field name goes straight into the message.
      throw new NullPointerException("Missing required view with ID: ".concat("titleRightBtn"));
    }

    return new TitleBarRightImgBinding((ImageView) rootView, titleRightBtn);
  }
}
