/*
 * Turns the media_activity_image_preview layout into a typed holder of twelve views under a
 * ConstraintLayout root. inflate produces the detached root, attaches it on request and passes it
 * to bind. bind finds each child by ID in field order, throws naming the first absent one, and
 * otherwise builds the holder. Two children are bound as plain View, so any widget type can sit
 * under those IDs.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.PreviewViewPager;
import com.elronor.wsxc.gallery.R;

public final class MediaActivityImagePreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot, and held as ConstraintLayout because bind casts the given root to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView check;

  @NonNull
  public final LinearLayout llCheck;

  /**
   * Also a ConstraintLayout found with findViewById, which checks the view it is called on before
   * its children; if the root itself has the ID ll_media_preview_root, this field and getRoot are
   * the same object.
   */
  @NonNull
  public final ConstraintLayout llMediaPreviewRoot;

  @NonNull
  public final ImageView pictureLeftBack;

  @NonNull
  public final TextView pictureTitle;

  @NonNull
  public final PreviewViewPager previewPager;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout selectBarLayout;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvOk;

  /**
   * Typed as plain View, so no cast can fail at this lookup; only the absence of view_bg_bottom,
   * or of view_bg_top below, stops the binding.
   */
  @NonNull
  public final View viewBgBottom;

  @NonNull
  public final View viewBgTop;

  private MediaActivityImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView check, @NonNull LinearLayout llCheck,
      @NonNull ConstraintLayout llMediaPreviewRoot, @NonNull ImageView pictureLeftBack,
      @NonNull TextView pictureTitle, @NonNull PreviewViewPager previewPager,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout selectBarLayout,
      @NonNull TextView tvEdit, @NonNull TextView tvOk, @NonNull View viewBgBottom,
      @NonNull View viewBgTop) {
    this.rootView = rootView;
    this.check = check;
    this.llCheck = llCheck;
    this.llMediaPreviewRoot = llMediaPreviewRoot;
    this.pictureLeftBack = pictureLeftBack;
    this.pictureTitle = pictureTitle;
    this.previewPager = previewPager;
    this.rlTitle = rlTitle;
    this.selectBarLayout = selectBarLayout;
    this.tvEdit = tvEdit;
    this.tvOk = tvOk;
    this.viewBgBottom = viewBgBottom;
    this.viewBgTop = viewBgTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so inflate returns the layout's own root for bind; when a parent is given,
    // the root still gets that parent's layout params.
    View root = inflater.inflate(R.layout.media_activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActivityImagePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Twelve lookups; for example, a layout with all IDs except view_bg_top passes eleven checks,
    // then exits the block with missingId "viewBgTop" and throws.
    missingId: {
      missingId = "check";
      TextView check = rootView.findViewById(R.id.check);
      if (check == null) {
        break missingId;
      }

      missingId = "llCheck";
      LinearLayout llCheck = rootView.findViewById(R.id.ll_check);
      if (llCheck == null) {
        break missingId;
      }

      missingId = "llMediaPreviewRoot";
      ConstraintLayout llMediaPreviewRoot = rootView.findViewById(R.id.ll_media_preview_root);
      if (llMediaPreviewRoot == null) {
        break missingId;
      }

      missingId = "pictureLeftBack";
      ImageView pictureLeftBack = rootView.findViewById(R.id.picture_left_back);
      if (pictureLeftBack == null) {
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

      missingId = "selectBarLayout";
      RelativeLayout selectBarLayout = rootView.findViewById(R.id.select_bar_layout);
      if (selectBarLayout == null) {
        break missingId;
      }

      missingId = "tvEdit";
      TextView tvEdit = rootView.findViewById(R.id.tv_edit);
      if (tvEdit == null) {
        break missingId;
      }

      missingId = "tvOk";
      TextView tvOk = rootView.findViewById(R.id.tv_ok);
      if (tvOk == null) {
        break missingId;
      }

      missingId = "viewBgBottom";
      View viewBgBottom = rootView.findViewById(R.id.view_bg_bottom);
      if (viewBgBottom == null) {
        break missingId;
      }

      missingId = "viewBgTop";
      View viewBgTop = rootView.findViewById(R.id.view_bg_top);
      if (viewBgTop == null) {
        break missingId;
      }

      // Reached only when all twelve children are found; the ConstraintLayout cast of rootView
      // still throws ClassCastException if bind was handed another root type.
      return new MediaActivityImagePreviewBinding((ConstraintLayout) rootView, check, llCheck,
          llMediaPreviewRoot, pictureLeftBack, pictureTitle, previewPager, rlTitle, selectBarLayout,
          tvEdit, tvOk, viewBgBottom, viewBgTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
