/*
 * Wraps the image_item_layout view tree in a holder with one final field per required child: a
 * bottom spacer View, an ImageLayout, two LinearLayouts and a TextView, all under a RelativeLayout
 * root. Both inflate overloads lead into bind. bind checks the five IDs in a fixed order and
 * either constructs the holder or throws, naming the first absent child.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;
import com.elronor.home.view.widget.ImageLayout;

public final class ImageItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final ImageLayout image;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llNum;

  @NonNull
  public final TextView tvNum;

  private ImageItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View bottomSpace,
      @NonNull ImageLayout image, @NonNull LinearLayout llItem, @NonNull LinearLayout llNum,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.image = image;
    this.llItem = llItem;
    this.llNum = llNum;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left detached and receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's LayoutParams without
    // adding it; a true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.image_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    // Lookups run in the order bottomSpace, image, llItem, llNum, tvNum. If both ll_num and tv_num
    // are absent, the exception names llNum, because the break happens before tv_num is tried.
    missingId: {
      missingId = "bottomSpace";
      View bottomSpace = rootView.findViewById(R.id.bottom_space);
      if (bottomSpace == null) {
        break missingId;
      }

      missingId = "image";
      ImageLayout image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      missingId = "llItem";
      LinearLayout llItem = rootView.findViewById(R.id.ll_item);
      if (llItem == null) {
        break missingId;
      }

      missingId = "llNum";
      LinearLayout llNum = rootView.findViewById(R.id.ll_num);
      if (llNum == null) {
        break missingId;
      }

      missingId = "tvNum";
      TextView tvNum = rootView.findViewById(R.id.tv_num);
      if (tvNum == null) {
        break missingId;
      }

      // Reached only when all five lookups are non-null; the root must be a RelativeLayout for the
      // cast to succeed.
      return new ImageItemLayoutBinding((RelativeLayout) rootView, bottomSpace, image, llItem, llNum,
          tvNum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
