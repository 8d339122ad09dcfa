/*
 * Binds the log_item layout: a LinearLayout root holding the itemText text view and a nested
 * LinearLayout parentView. bind finds both once, so the holder of this binding can reuse them
 * without further lookups.
 */
package com.elronor.wsxc.wgrn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.wgrn.R;

public final class LogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final LinearLayout parentView;

  private LogItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemText,
      @NonNull LinearLayout parentView) {
    this.rootView = rootView;
    this.itemText = itemText;
    this.parentView = parentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching and then calling addView still gives the root layout parameters
    // from parent. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogItemBinding bind(@NonNull View rootView) {
    String missingId;
    // itemText is looked up first, then parentView. The first null result stores its field name
    // and leaves the block for the single throw.
    missing: {
      TextView itemText = (TextView) rootView.findViewById(R.id.item_text);
      if (itemText == null) {
        missingId = "itemText";
        break missing;
      }

      LinearLayout parentView = (LinearLayout) rootView.findViewById(R.id.parent_view);
      if (parentView == null) {
        missingId = "parentView";
        break missing;
      }

      // The root is cast to LinearLayout, so binding any other root type throws
      // ClassCastException.
      return new LogItemBinding((LinearLayout) rootView, itemText, parentView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
