/*
 * View binding for fragment_friends_history, whose root is a LinearLayout. inflate() creates the
 * layout, and bind() finds a FlexboxLayout, an ImageView and a nested LinearLayout by id and
 * stores them as final fields. The first of the three that cannot be found ends the lookup with a
 * NullPointerException naming it.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.search.R;

@SuppressWarnings("ALL")
public final class FragmentFriendsHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flHistory;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llHistory;

  private FragmentFriendsHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flHistory, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llHistory) {
    this.rootView = rootView;
    this.flHistory = flHistory;
    this.ivDelete = ivDelete;
    this.llHistory = llHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the inflater gets false and the parent only shapes
    // layout params.
    View root = inflater.inflate(R.layout.fragment_friends_history, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendsHistoryBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    missingId: {
      // Names are set before each lookup in the order flHistory, ivDelete, llHistory, so if
      // several ids are absent only the first in this order is reported.
      missingId = "flHistory";
      FlexboxLayout flHistory = rootView.findViewById(R.id.fl_history);
      if (flHistory == null) {
        break missingId;
      }

      missingId = "ivDelete";
      ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
      if (ivDelete == null) {
        break missingId;
      }

      missingId = "llHistory";
      LinearLayout llHistory = rootView.findViewById(R.id.ll_history);
      if (llHistory == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentFriendsHistoryBinding((LinearLayout) rootView, flHistory, ivDelete,
          llHistory);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
