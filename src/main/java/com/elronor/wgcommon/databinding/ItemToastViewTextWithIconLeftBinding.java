/*
 * Binds the item_toast_view_text_with_icon_left layout: a LinearLayout root with an ImageView
 * stored as laIcon and a TextView title. Calls flow from either inflate overload into bind, which
 * looks each child up by ID in a fixed order and builds the binding only once both are found.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class ItemToastViewTextWithIconLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView laIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemToastViewTextWithIconLeftBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView laIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.laIcon = laIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToastViewTextWithIconLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToastViewTextWithIconLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the inflater from attaching, while parent still sets the
    // layout params; the optional addView follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_toast_view_text_with_icon_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToastViewTextWithIconLeftBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    // Breaking out of this labeled block skips the return and reaches the throw, carrying the
    // field name of the absent view.
    missingId: {
      id = R.id.la_icon;
      ImageView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        missingId = "laIcon";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new ItemToastViewTextWithIconLeftBinding((LinearLayout) rootView, laIcon, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
