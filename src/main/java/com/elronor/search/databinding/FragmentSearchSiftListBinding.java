/*
 * Wraps the fragment_search_sift_list layout, a LinearLayout root holding one RecyclerView, in a
 * binding that exposes that list as a typed field. inflate creates the tree, and bind finds
 * rv_sift, throwing with its name if it is absent.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class FragmentSearchSiftListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSift;

  private FragmentSearchSiftListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSift) {
    this.rootView = rootView;
    this.rvSift = rvSift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchSiftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSiftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only contributes layout parameters; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_sift_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSiftListBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // With a single required view there is only one break, so missingName is "rvSift" whenever
      // the throw is reached.
      id = R.id.rv_sift;
      missingName = "rvSift";
      RecyclerView rvSift = rootView.findViewById(id);
      if (rvSift == null) {
        break missingId;
      }

      // The root cast follows the lookup, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentSearchSiftListBinding((LinearLayout) rootView, rvSift);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
