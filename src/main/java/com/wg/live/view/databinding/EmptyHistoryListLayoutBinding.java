/*
 * Binds the empty_history_list_layout view tree, a LinearLayout root with one required text view
 * found by ID. With a single child there is no labelled block: bind checks that one lookup
 * directly and throws if it fails.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class EmptyHistoryListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPush;

  private EmptyHistoryListLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPush) {
    this.rootView = rootView;
    this.tvPush = tvPush;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyHistoryListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyHistoryListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root; addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.empty_history_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyHistoryListLayoutBinding bind(@NonNull View rootView) {
    // A missing tv_push yields the NullPointerException message "Missing required view with ID:
    // tvPush".
    TextView tvPush = rootView.findViewById(R.id.tv_push);
    if (tvPush == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvPush"));
    }
    // The cast throws ClassCastException if the root is not a LinearLayout, even though tvPush was
    // found.
    return new EmptyHistoryListLayoutBinding((LinearLayout) rootView, tvPush);
  }
}
