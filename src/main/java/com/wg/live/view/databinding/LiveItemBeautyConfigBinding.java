/*
 * Binds the live_item_beauty_config layout, a LinearLayout root with three image views, one plain
 * view and one text view, to a holder of typed references. inflate builds the tree and delegates
 * to bind. bind checks that every ID exists before constructing the holder, so a returned holder
 * never has a null field.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveItemBeautyConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgSelect;

  /**
   * Declared as a plain View, so bind accepts any view type under the select_point ID.
   */
  @NonNull
  public final View selectPoint;

  @NonNull
  public final TextView text;

  private LiveItemBeautyConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView img, @NonNull ImageView imgSelect, @NonNull View selectPoint,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.bg = bg;
    this.img = img;
    this.imgSelect = imgSelect;
    this.selectPoint = selectPoint;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveItemBeautyConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveItemBeautyConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; attaching is done by addView below, so the return value is
    // always the inflated root.
    View root = inflater.inflate(R.layout.live_item_beauty_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveItemBeautyConfigBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view currently looked up, reported if it is missing.
    String missingId;
    // The five lookups stop at the first absent ID. For instance, a tree missing both img_select
    // and text reports only "imgSelect", the earlier of the two.
    missingId: {
      missingId = "bg";
      ImageView bg = rootView.findViewById(R.id.bg);
      if (bg == null) {
        break missingId;
      }

      missingId = "img";
      ImageView img = rootView.findViewById(R.id.img);
      if (img == null) {
        break missingId;
      }

      missingId = "imgSelect";
      ImageView imgSelect = rootView.findViewById(R.id.img_select);
      if (imgSelect == null) {
        break missingId;
      }

      missingId = "selectPoint";
      View selectPoint = rootView.findViewById(R.id.select_point);
      if (selectPoint == null) {
        break missingId;
      }

      missingId = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new LiveItemBeautyConfigBinding((LinearLayout) rootView, bg, img, imgSelect,
          selectPoint, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
