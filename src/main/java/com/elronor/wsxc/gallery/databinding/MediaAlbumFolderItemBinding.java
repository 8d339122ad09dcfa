/*
 * Binds the media_album_folder_item layout, caching one RelativeLayout, two ImageViews and three
 * TextViews found under the RelativeLayout root. Inflation always ends in bind, which resolves the
 * six IDs in a fixed order and either returns a fully populated binding or throws. The fields are
 * public and final, so a caller such as a list item holder can keep the binding and update these
 * views directly on every reuse.
 */
package com.elronor.wsxc.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.gallery.R;

/**
 * Media album folder item databinding which implements {@link androidx.viewbinding.ViewBinding}
 */
public final class MediaAlbumFolderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found with findViewById, which also matches the view it is called on, so this is the root
   * itself if the root carries R.id.album_folder_container.
   */
  @NonNull
  public final RelativeLayout albumFolderContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView imageNum;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvImgNum;

  private MediaAlbumFolderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout albumFolderContainer, @NonNull ImageView firstImage,
      @NonNull TextView imageNum, @NonNull ImageView ivMore, @NonNull TextView tvFolderName,
      @NonNull TextView tvImgNum) {
    this.rootView = rootView;
    this.albumFolderContainer = albumFolderContainer;
    this.firstImage = firstImage;
    this.imageNum = imageNum;
    this.ivMore = ivMore;
    this.tvFolderName = tvFolderName;
    this.tvImgNum = tvImgNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaAlbumFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for when no container exists yet; the root gets no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaAlbumFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only to build layout params, and attaching is done
    // afterwards by addView if requested. attachToParent true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.media_album_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaAlbumFolderItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Six lookups run top to bottom, and a null result records the field name and jumps past the
    // return to the throw below. If first_image and iv_more are both absent, the message names
    // only firstImage, because the search stops there.
    missingId: {
      id = R.id.album_folder_container;
      RelativeLayout albumFolderContainer = (RelativeLayout) rootView.findViewById(id);
      if (albumFolderContainer == null) {
        missingId = "albumFolderContainer";
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = (ImageView) rootView.findViewById(id);
      if (firstImage == null) {
        missingId = "firstImage";
        break missingId;
      }

      id = R.id.image_num;
      TextView imageNum = (TextView) rootView.findViewById(id);
      if (imageNum == null) {
        missingId = "imageNum";
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = (ImageView) rootView.findViewById(id);
      if (ivMore == null) {
        missingId = "ivMore";
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = (TextView) rootView.findViewById(id);
      if (tvFolderName == null) {
        missingId = "tvFolderName";
        break missingId;
      }

      id = R.id.tv_img_num;
      TextView tvImgNum = (TextView) rootView.findViewById(id);
      if (tvImgNum == null) {
        missingId = "tvImgNum";
        break missingId;
      }

      // The cast requires a RelativeLayout root; otherwise a ClassCastException is thrown after
      // all six lookups have succeeded.
      return new MediaAlbumFolderItemBinding((RelativeLayout) rootView, albumFolderContainer,
          firstImage, imageNum, ivMore, tvFolderName, tvImgNum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
