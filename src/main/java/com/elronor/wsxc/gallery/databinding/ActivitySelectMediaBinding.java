/*
 * Binds the activity_select_media layout into one object with a public final field per child. The
 * layout is a RelativeLayout root with fourteen named children: containers, image views, text
 * views and a Lottie animation view. inflate builds the tree, optionally adds it to a parent, and
 * passes the root to bind. bind searches the fourteen IDs in field order and calls the private
 * constructor only when every one is found. Callers keep the binding and reach views through its
 * fields, with getRoot giving the tree's outermost view.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wsxc.gallery.R;

public final class ActivitySelectMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout guidContainer;

  @NonNull
  public final TextView guideTips;

  @NonNull
  public final TextView idPreview;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final LottieAnimationView laGuide;

  @NonNull
  public final LinearLayout llAddFromGoods;

  @NonNull
  public final ImageView pictureLeftBack;

  @NonNull
  public final LinearLayout pictureTvContainer;

  @NonNull
  public final TextView pictureTvTitle;

  @NonNull
  public final RelativeLayout rlPictureTitle;

  @NonNull
  public final TextView tvOk;

  /**
   * Only bind calls this, with fourteen views it has already checked for null, so the fields are
   * non-null from construction on.
   */
  private ActivitySelectMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull RelativeLayout guidContainer, @NonNull TextView guideTips,
      @NonNull TextView idPreview, @NonNull ImageView ivArrow, @NonNull ImageView ivCamera,
      @NonNull LottieAnimationView laGuide, @NonNull LinearLayout llAddFromGoods,
      @NonNull ImageView pictureLeftBack, @NonNull LinearLayout pictureTvContainer,
      @NonNull TextView pictureTvTitle, @NonNull RelativeLayout rlPictureTitle,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.fragmentContainer = fragmentContainer;
    this.guidContainer = guidContainer;
    this.guideTips = guideTips;
    this.idPreview = idPreview;
    this.ivArrow = ivArrow;
    this.ivCamera = ivCamera;
    this.laGuide = laGuide;
    this.llAddFromGoods = llAddFromGoods;
    this.pictureLeftBack = pictureLeftBack;
    this.pictureTvContainer = pictureTvContainer;
    this.pictureTvTitle = pictureTvTitle;
    this.rlPictureTitle = rlPictureTitle;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, so the parent only shapes the
    // root's layout parameters. The root is added to it below only if attachToParent is true,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_select_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, but findViewById searches the root's own subtree, so attaching
    // first does not change which views are found.
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    String missingId;
    // Lookups stop at the first null: if R.id.la_guide is absent, the seven lookups before it
    // succeed, the remaining six are never tried, and the exception names laGuide.
    missingId: {
      missingId = "bottomContainer";
      RelativeLayout bottomContainer = rootView.findViewById(R.id.bottom_container);
      if (bottomContainer == null) {
        break missingId;
      }

      missingId = "fragmentContainer";
      // The same ID is bound as a RelativeLayout in ActivityMediaVideoPlayBinding; here the view
      // must be a FrameLayout, since the type inferred for findViewById makes this assignment
      // throw ClassCastException otherwise.
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      missingId = "guidContainer";
      RelativeLayout guidContainer = rootView.findViewById(R.id.guid_container);
      if (guidContainer == null) {
        break missingId;
      }

      missingId = "guideTips";
      TextView guideTips = rootView.findViewById(R.id.guide_tips);
      if (guideTips == null) {
        break missingId;
      }

      missingId = "idPreview";
      TextView idPreview = rootView.findViewById(R.id.id_preview);
      if (idPreview == null) {
        break missingId;
      }

      missingId = "ivArrow";
      ImageView ivArrow = rootView.findViewById(R.id.iv_arrow);
      if (ivArrow == null) {
        break missingId;
      }

      missingId = "ivCamera";
      ImageView ivCamera = rootView.findViewById(R.id.iv_camera);
      if (ivCamera == null) {
        break missingId;
      }

      missingId = "laGuide";
      LottieAnimationView laGuide = rootView.findViewById(R.id.la_guide);
      if (laGuide == null) {
        break missingId;
      }

      missingId = "llAddFromGoods";
      LinearLayout llAddFromGoods = rootView.findViewById(R.id.ll_add_from_goods);
      if (llAddFromGoods == null) {
        break missingId;
      }

      missingId = "pictureLeftBack";
      ImageView pictureLeftBack = rootView.findViewById(R.id.picture_left_back);
      if (pictureLeftBack == null) {
        break missingId;
      }

      missingId = "pictureTvContainer";
      LinearLayout pictureTvContainer = rootView.findViewById(R.id.picture_tv_container);
      if (pictureTvContainer == null) {
        break missingId;
      }

      missingId = "pictureTvTitle";
      TextView pictureTvTitle = rootView.findViewById(R.id.picture_tv_title);
      if (pictureTvTitle == null) {
        break missingId;
      }

      missingId = "rlPictureTitle";
      RelativeLayout rlPictureTitle = rootView.findViewById(R.id.rl_picture_title);
      if (rlPictureTitle == null) {
        break missingId;
      }

      missingId = "tvOk";
      TextView tvOk = rootView.findViewById(R.id.tv_ok);
      if (tvOk == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout happens only after all children were found, so a
      // missing child is reported before a wrong root type.
      return new ActivitySelectMediaBinding((RelativeLayout) rootView, bottomContainer,
          fragmentContainer, guidContainer, guideTips, idPreview, ivArrow, ivCamera, laGuide,
          llAddFromGoods, pictureLeftBack, pictureTvContainer, pictureTvTitle, rlPictureTitle, tvOk);
    }
    // The thrown message uses the field name, such as laGuide, rather than the resource name
    // la_guide.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
