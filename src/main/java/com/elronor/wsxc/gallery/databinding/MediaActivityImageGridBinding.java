/*
 * Turns the media_activity_image_grid layout into a typed holder of twenty-four child views plus
 * its RelativeLayout root. inflate builds the tree and passes its root to bind. bind looks up
 * every view by ID in field order, stops at the first absent one, and calls the private
 * constructor only when all are present. Every field is final and non-null once constructed, so
 * holders of this object need no null checks on them.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.gallery.view.widget.SlidingCheckLayout;
import com.elronor.wsxc.gallery.R;

public final class MediaActivityImageGridBinding implements ViewBinding {
  /**
   * Root of the layout, kept private; getRoot returns it as a RelativeLayout, so callers put it on
   * screen through getRoot rather than through a field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout albumContainer;

  @NonNull
  public final RelativeLayout albumItem;

  /**
   * Bound from the ID album_recyclerView, which is distinct from the ID recyclerView behind the
   * recyclerView field.
   */
  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final LinearLayout bottomContainer;

  /**
   * Declared as TextView, so the view under R.id.divider must be a TextView or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView divider;

  /**
   * Field names follow the resource IDs: guid_container and guid_text give the guid- prefix, while
   * guide_arrows, guide_finger and guide_tips give guide-, so a search must cover both spellings.
   */
  @NonNull
  public final RelativeLayout guidContainer;

  @NonNull
  public final TextView guidText;

  @NonNull
  public final ImageView guideArrows;

  @NonNull
  public final ImageView guideFinger;

  @NonNull
  public final TextView guideTips;

  /**
   * Comes from id_ll_ok; the leading id_ of the resource name stays in the field name, as it does
   * with idPreview.
   */
  @NonNull
  public final LinearLayout idLlOk;

  @NonNull
  public final TextView idPreview;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView pictureLeftBack;

  @NonNull
  public final LinearLayout pictureTvContainer;

  @NonNull
  public final TextView pictureTvRight;

  @NonNull
  public final TextView pictureTvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlPictureTitle;

  /**
   * A SlidingCheckLayout from the ID scl, the same type and ID that FragmentMediaSelectBinding
   * binds as its scl field.
   */
  @NonNull
  public final SlidingCheckLayout scl;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvImgNum;

  @NonNull
  public final TextView tvOk;

  /**
   * Private, with twenty-five parameters in the same order as the fields. bind passes them
   * positionally, so adding a view means updating the parameter list, the assignments and the call
   * in bind together. Swapping two arguments of the same type would compile yet bind the wrong
   * views.
   */
  private MediaActivityImageGridBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout albumContainer, @NonNull RelativeLayout albumItem,
      @NonNull RecyclerView albumRecyclerView, @NonNull LinearLayout bottomContainer,
      @NonNull TextView divider, @NonNull RelativeLayout guidContainer, @NonNull TextView guidText,
      @NonNull ImageView guideArrows, @NonNull ImageView guideFinger, @NonNull TextView guideTips,
      @NonNull LinearLayout idLlOk, @NonNull TextView idPreview, @NonNull ImageView ivArrow,
      @NonNull ImageView pictureLeftBack, @NonNull LinearLayout pictureTvContainer,
      @NonNull TextView pictureTvRight, @NonNull TextView pictureTvTitle,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlPictureTitle, @NonNull SlidingCheckLayout scl,
      @NonNull TextView tvEmpty, @NonNull TextView tvImgNum, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.albumContainer = albumContainer;
    this.albumItem = albumItem;
    this.albumRecyclerView = albumRecyclerView;
    this.bottomContainer = bottomContainer;
    this.divider = divider;
    this.guidContainer = guidContainer;
    this.guidText = guidText;
    this.guideArrows = guideArrows;
    this.guideFinger = guideFinger;
    this.guideTips = guideTips;
    this.idLlOk = idLlOk;
    this.idPreview = idPreview;
    this.ivArrow = ivArrow;
    this.pictureLeftBack = pictureLeftBack;
    this.pictureTvContainer = pictureTvContainer;
    this.pictureTvRight = pictureTvRight;
    this.pictureTvTitle = pictureTvTitle;
    this.recyclerView = recyclerView;
    this.rlBottom = rlBottom;
    this.rlPictureTitle = rlPictureTitle;
    this.scl = scl;
    this.tvEmpty = tvEmpty;
    this.tvImgNum = tvImgNum;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActivityImageGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActivityImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root get layout params that suit the parent's type
    // while staying detached; the later addView then attaches it with those params.
    View root = inflater.inflate(R.layout.media_activity_image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActivityImageGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Twenty-four lookups in field order; a layout missing both iv_arrow and tv_ok reports
    // ivArrow, because iv_arrow is checked at the thirteenth step and tv_ok last.
    missingId: {
      missingId = "albumContainer";
      RelativeLayout albumContainer = rootView.findViewById(R.id.album_container);
      if (albumContainer == null) {
        break missingId;
      }

      missingId = "albumItem";
      RelativeLayout albumItem = rootView.findViewById(R.id.album_item);
      if (albumItem == null) {
        break missingId;
      }

      missingId = "albumRecyclerView";
      RecyclerView albumRecyclerView = rootView.findViewById(R.id.album_recyclerView);
      if (albumRecyclerView == null) {
        break missingId;
      }

      missingId = "bottomContainer";
      LinearLayout bottomContainer = rootView.findViewById(R.id.bottom_container);
      if (bottomContainer == null) {
        break missingId;
      }

      missingId = "divider";
      TextView divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "guidContainer";
      RelativeLayout guidContainer = rootView.findViewById(R.id.guid_container);
      if (guidContainer == null) {
        break missingId;
      }

      missingId = "guidText";
      TextView guidText = rootView.findViewById(R.id.guid_text);
      if (guidText == null) {
        break missingId;
      }

      missingId = "guideArrows";
      ImageView guideArrows = rootView.findViewById(R.id.guide_arrows);
      if (guideArrows == null) {
        break missingId;
      }

      missingId = "guideFinger";
      ImageView guideFinger = rootView.findViewById(R.id.guide_finger);
      if (guideFinger == null) {
        break missingId;
      }

      missingId = "guideTips";
      TextView guideTips = rootView.findViewById(R.id.guide_tips);
      if (guideTips == null) {
        break missingId;
      }

      missingId = "idLlOk";
      LinearLayout idLlOk = rootView.findViewById(R.id.id_ll_ok);
      if (idLlOk == null) {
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

      missingId = "pictureTvRight";
      TextView pictureTvRight = rootView.findViewById(R.id.picture_tv_right);
      if (pictureTvRight == null) {
        break missingId;
      }

      missingId = "pictureTvTitle";
      TextView pictureTvTitle = rootView.findViewById(R.id.picture_tv_title);
      if (pictureTvTitle == null) {
        break missingId;
      }

      missingId = "recyclerView";
      // Searched with the plain ID recyclerView, the same ID that FragmentMediaSelectBinding and
      // MediaActivityAlbumBinding look up.
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "rlBottom";
      RelativeLayout rlBottom = rootView.findViewById(R.id.rl_bottom);
      if (rlBottom == null) {
        break missingId;
      }

      missingId = "rlPictureTitle";
      RelativeLayout rlPictureTitle = rootView.findViewById(R.id.rl_picture_title);
      if (rlPictureTitle == null) {
        break missingId;
      }

      missingId = "scl";
      SlidingCheckLayout scl = rootView.findViewById(R.id.scl);
      if (scl == null) {
        break missingId;
      }

      missingId = "tvEmpty";
      TextView tvEmpty = rootView.findViewById(R.id.tv_empty);
      if (tvEmpty == null) {
        break missingId;
      }

      missingId = "tvImgNum";
      TextView tvImgNum = rootView.findViewById(R.id.tv_img_num);
      if (tvImgNum == null) {
        break missingId;
      }

      missingId = "tvOk";
      TextView tvOk = rootView.findViewById(R.id.tv_ok);
      if (tvOk == null) {
        break missingId;
      }

      // Arguments follow the constructor order exactly. The cast of rootView is the last check, so
      // a root that is not a RelativeLayout throws ClassCastException only after all twenty-four
      // views were found.
      return new MediaActivityImageGridBinding((RelativeLayout) rootView, albumContainer, albumItem,
          albumRecyclerView, bottomContainer, divider, guidContainer, guidText, guideArrows,
          guideFinger, guideTips, idLlOk, idPreview, ivArrow, pictureLeftBack, pictureTvContainer,
          pictureTvRight, pictureTvTitle, recyclerView, rlBottom, rlPictureTitle, scl, tvEmpty,
          tvImgNum, tvOk);
    }
    // Reached only through a break, so missingId always holds the name set just before the failed
    // lookup; the exception type is NullPointerException even though no null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
