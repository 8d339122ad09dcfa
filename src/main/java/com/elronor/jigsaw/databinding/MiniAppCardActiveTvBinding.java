/*
 * Wraps the mini-card active tag layout, whose root is a single TextView, exposing it as
 * activeTag. bind looks up active_tag on the given view and throws a NullPointerException if it is
 * absent.
 */
package com.elronor.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.jigsaw.R;

public final class MiniAppCardActiveTvBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView activeTag;

  private MiniAppCardActiveTvBinding(@NonNull TextView rootView, @NonNull TextView activeTag) {
    this.rootView = rootView;
    this.activeTag = activeTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAppCardActiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniAppCardActiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mini_app_card_active_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAppCardActiveTvBinding bind(@NonNull View rootView) {
    int id = R.id.active_tag;
    // A TextView has no children, so findViewById can only match the view itself; whenever bind
    // returns, activeTag and rootView are the same object.
    TextView activeTag = rootView.findViewById(id);
    if (activeTag == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("activeTag"));
    }

    // Throws ClassCastException if the given view is not a TextView.
    return new MiniAppCardActiveTvBinding((TextView) rootView, activeTag);
  }
}
