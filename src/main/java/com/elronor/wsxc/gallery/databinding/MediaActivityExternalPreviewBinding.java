/*
 * Turns the media_activity_external_preview layout into a typed holder with a LinearLayout root.
 * inflate builds the tree without attaching it, adds it to the parent only on request, and passes
 * it to bind. bind finds an ImageButton, a TextView, a PreviewViewPager and a RelativeLayout by ID
 * and returns them together with the root.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.PreviewViewPager;
import com.elronor.wsxc.gallery.R;

public final class MediaActivityExternalPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton leftBack;

  @NonNull
  public final TextView pictureTitle;

  /**
   * Typed as PreviewViewPager, so the generic result of findViewById is assigned to that type; a
   * different class under preview_pager fails with ClassCastException at that lookup.
   */
  @NonNull
  public final PreviewViewPager previewPager;

  @NonNull
  public final RelativeLayout rlTitle;

  private MediaActivityExternalPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton leftBack, @NonNull TextView pictureTitle,
      @NonNull PreviewViewPager previewPager, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.leftBack = leftBack;
    this.pictureTitle = pictureTitle;
    this.previewPager = previewPager;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActivityExternalPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActivityExternalPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root rather than the parent, which is what
    // bind needs; if a parent is given, it still supplies layout params for that root.
    View root = inflater.inflate(R.layout.media_activity_external_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActivityExternalPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Example: a layout lacking rl_title passes three lookups and then throws with "Missing
    // required view with ID: rlTitle".
    missingId: {
      missingId = "leftBack";
      ImageButton leftBack = rootView.findViewById(R.id.left_back);
      if (leftBack == null) {
        break missingId;
      }

      missingId = "pictureTitle";
      TextView pictureTitle = rootView.findViewById(R.id.picture_title);
      if (pictureTitle == null) {
        break missingId;
      }

      missingId = "previewPager";
      PreviewViewPager previewPager = rootView.findViewById(R.id.preview_pager);
      if (previewPager == null) {
        break missingId;
      }

      missingId = "rlTitle";
      RelativeLayout rlTitle = rootView.findViewById(R.id.rl_title);
      if (rlTitle == null) {
        break missingId;
      }

      return new MediaActivityExternalPreviewBinding((LinearLayout) rootView, leftBack, pictureTitle,
          previewPager, rlTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
