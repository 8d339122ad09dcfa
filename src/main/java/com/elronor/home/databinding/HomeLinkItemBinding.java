/*
 * Binds the four views of the home_link_item layout, whose root is a CardView, to final fields.
 * inflate builds the tree and passes its root to bind, which looks up each child in field-name
 * order and throws NullPointerException naming the first one it cannot find.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeLinkItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A CardView nested inside the CardView root; it is found by the image_lay ID and is a different
   * object from the one getRoot returns.
   */
  @NonNull
  public final CardView imageLay;

  @NonNull
  public final LinearLayout linkGoods;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final TextView linkTitle;

  private HomeLinkItemBinding(@NonNull CardView rootView, @NonNull CardView imageLay,
      @NonNull LinearLayout linkGoods, @NonNull ImageView linkImage, @NonNull TextView linkTitle) {
    this.rootView = rootView;
    this.imageLay = imageLay;
    this.linkGoods = linkGoods;
    this.linkImage = linkImage;
    this.linkTitle = linkTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens separately below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_link_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLinkItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name of the view it expects, for the error message.
    int id;
    String missingId;
    missingId: {
      // HomeListItemBinding calls bind on its link_lay view, so all four IDs must exist under that
      // included view as well.
      id = R.id.image_lay;
      CardView imageLay = rootView.findViewById(id);
      if (imageLay == null) {
        missingId = "imageLay";
        break missingId;
      }

      id = R.id.link_goods;
      LinearLayout linkGoods = rootView.findViewById(id);
      if (linkGoods == null) {
        missingId = "linkGoods";
        break missingId;
      }

      id = R.id.link_image;
      ImageView linkImage = rootView.findViewById(id);
      if (linkImage == null) {
        missingId = "linkImage";
        break missingId;
      }

      id = R.id.link_title;
      TextView linkTitle = rootView.findViewById(id);
      if (linkTitle == null) {
        missingId = "linkTitle";
        break missingId;
      }

      // The root must itself be a CardView; any other root type throws ClassCastException here
      // after every child lookup has succeeded.
      return new HomeLinkItemBinding((CardView) rootView, imageLay, linkGoods, linkImage,
          linkTitle);
    }
    // For example, a layout without link_image stops the scan before link_title is checked and
    // reports "Missing required view with ID: linkImage".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
