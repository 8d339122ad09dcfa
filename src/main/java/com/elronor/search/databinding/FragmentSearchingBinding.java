/*
 * Binds fragment_searching to typed fields: a LinearLayout root with a LinearLayout container, a
 * results RecyclerView, a TextView and a plain View. inflate creates the tree and passes it to
 * bind. bind checks the four IDs in order and builds the binding only when all resolve; the first
 * missing one is named in the thrown NullPointerException.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class FragmentSearchingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final View viewSearch;

  private FragmentSearchingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView rvResult, @NonNull TextView tvSearch, @NonNull View viewSearch) {
    this.rootView = rootView;
    this.llSearch = llSearch;
    this.rvResult = rvResult;
    this.tvSearch = tvSearch;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is left to the addView below, so
    // bind receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_searching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchingBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // Lookups run in a fixed order, so the reported name is the earliest absent view: with
      // ll_search and tv_search both missing, the message ends in llSearch.
      id = R.id.ll_search;
      missingName = "llSearch";
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_result;
      missingName = "rvResult";
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.tv_search;
      missingName = "tvSearch";
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_search;
      missingName = "viewSearch";
      // viewSearch is typed as a plain View, so any widget class under view_search passes the
      // lookup.
      View viewSearch = rootView.findViewById(id);
      if (viewSearch == null) {
        break missingId;
      }

      // The root cast comes after every lookup; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentSearchingBinding((LinearLayout) rootView, llSearch, rvResult, tvSearch,
          viewSearch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
