/*
 * Gives typed access to the two child views of the home_item_remark_lay layout, whose root is cast
 * to LinearLayout. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up remark and then remark_tag, and throws a NullPointerException naming the first one not found,
 * so every instance holds two non-null views.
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
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeItemRemarkLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remark;

  @NonNull
  public final ImageView remarkTag;

  private HomeItemRemarkLayBinding(@NonNull LinearLayout rootView, @NonNull TextView remark,
      @NonNull ImageView remarkTag) {
    this.rootView = rootView;
    this.remark = remark;
    this.remarkTag = remarkTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemRemarkLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemRemarkLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching stays explicit. When attachToParent is
    // true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.home_item_remark_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemRemarkLayBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String name;
    missingId: {
      id = R.id.remark;
      name = "remark";
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.remark_tag;
      name = "remarkTag";
      // Reached only after remark was found, so a message naming remarkTag means that only this
      // lookup failed.
      ImageView remarkTag = rootView.findViewById(id);
      if (remarkTag == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new HomeItemRemarkLayBinding((LinearLayout) rootView, remark, remarkTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
