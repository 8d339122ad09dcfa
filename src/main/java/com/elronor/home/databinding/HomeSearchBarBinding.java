/*
 * Holds typed references to the home_search_bar layout: a RelativeLayout root, the search_flag
 * ImageView and the search_lay RelativeLayout. Both inflate overloads read the layout and pass its
 * root to bind. bind finds each child by ID, then either builds the holder through the private
 * constructor or throws.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeSearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView searchFlag;

  @NonNull
  public final RelativeLayout searchLay;

  private HomeSearchBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView searchFlag,
      @NonNull RelativeLayout searchLay) {
    this.rootView = rootView;
    this.searchFlag = searchFlag;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root stays detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off still gives the root LayoutParams generated by the
    // parent, while attaching stays under attachToParent's control. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.home_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSearchBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "searchFlag";
      ImageView searchFlag = rootView.findViewById(R.id.search_flag);
      if (searchFlag == null) {
        break missingId;
      }

      missingId = "searchLay";
      RelativeLayout searchLay = rootView.findViewById(R.id.search_lay);
      if (searchLay == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new HomeSearchBarBinding((RelativeLayout) rootView, searchFlag, searchLay);
    }
    // Example: if search_flag is found but search_lay is not, missingId still holds searchLay, so
    // the message ends with that field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
