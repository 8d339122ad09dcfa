/*
 * Turns the media_activity_album layout into a typed holder of its views. inflate builds the tree
 * detached, adds it to a parent only on request, and passes the root to bind. bind finds three
 * TextViews, a RecyclerView and a RelativeLayout by ID and keeps them in final fields beside the
 * root. Because bind accepts any View, a root inflated elsewhere works as long as it is a
 * RelativeLayout that contains all five IDs.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

public final class MediaActivityAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pictureTvRight;

  @NonNull
  public final TextView pictureTvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlPictureTitle;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found and is non-null.
   */
  private MediaActivityAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView pictureTvRight, @NonNull TextView pictureTvTitle,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlPictureTitle,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.pictureTvRight = pictureTvRight;
    this.pictureTvTitle = pictureTvTitle;
    this.recyclerView = recyclerView;
    this.rlPictureTitle = rlPictureTitle;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without a parent, so it is not
    // attached and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_activity_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaActivityAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingId;
    // Five lookups in field order; for example, if only tv_empty is missing, four views are found,
    // then the block exits with missingId "tvEmpty" and nothing is constructed.
    missingId: {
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
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "rlPictureTitle";
      RelativeLayout rlPictureTitle = rootView.findViewById(R.id.rl_picture_title);
      if (rlPictureTitle == null) {
        break missingId;
      }

      missingId = "tvEmpty";
      TextView tvEmpty = rootView.findViewById(R.id.tv_empty);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast comes last, so a wrong root type surfaces as ClassCastException only after all
      // five views were found.
      return new MediaActivityAlbumBinding((RelativeLayout) rootView, pictureTvRight,
          pictureTvTitle, recyclerView, rlPictureTitle, tvEmpty);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
