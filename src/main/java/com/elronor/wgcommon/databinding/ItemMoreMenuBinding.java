/*
 * Gives typed access to the item_more_menu layout: a LinearLayout root with a RelativeLayout
 * container, two ImageViews and a TextView. Both inflate overloads end in bind, which finds the
 * four IDs in order and builds the binding only when none is missing. The first absent view stops
 * the search, and its field name goes into the thrown message.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class ItemMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed RelativeLayout, unlike the LinearLayout root; the view at item_container must be of that
   * class for bind to succeed.
   */
  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final ImageView ivItemMenuIconAfter;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvItemMenuTitle;

  private ItemMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout itemContainer, @NonNull ImageView ivItemMenuIconAfter,
      @NonNull ImageView ivTag, @NonNull TextView tvItemMenuTitle) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivItemMenuIconAfter = ivItemMenuIconAfter;
    this.ivTag = ivTag;
    this.tvItemMenuTitle = tvItemMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.item_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.item_container;
      RelativeLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        missingId = "itemContainer";
        break missingId;
      }

      id = R.id.iv_item_menu_icon_after;
      ImageView ivItemMenuIconAfter = rootView.findViewById(id);
      if (ivItemMenuIconAfter == null) {
        missingId = "ivItemMenuIconAfter";
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        missingId = "ivTag";
        break missingId;
      }

      id = R.id.tv_item_menu_title;
      TextView tvItemMenuTitle = rootView.findViewById(id);
      if (tvItemMenuTitle == null) {
        missingId = "tvItemMenuTitle";
        break missingId;
      }

      return new ItemMoreMenuBinding((LinearLayout) rootView, itemContainer, ivItemMenuIconAfter,
          ivTag, tvItemMenuTitle);
    }
    // Example: with iv_tag absent but the other three present, the search stops after
    // ivItemMenuIconAfter and the message ends in ivTag; tvItemMenuTitle is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
