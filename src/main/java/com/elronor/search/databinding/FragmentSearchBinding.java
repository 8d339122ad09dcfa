/*
 * View binding for fragment_search, with the same six required child ids and types as the
 * search-friends activity binding but inflating its own layout. bind() resolves each id in order
 * and returns all six with the RelativeLayout root, or throws NullPointerException for the first
 * missing one. The two binding classes share no type besides ViewBinding, so code written against
 * one cannot take the other.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;
import com.elronor.search.widget.WgSearchView;

@SuppressWarnings("ALL")
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout ivBack;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final WgSearchView searchView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View viewStatus;

  private FragmentSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout ivBack,
      @NonNull RelativeLayout llTitle, @NonNull WgSearchView searchView,
      @NonNull TextView tvCancel, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.searchView = searchView;
    this.tvCancel = tvCancel;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout params; the attach below is the only
    // one.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Each name is set before its lookup, so the break reports the first missing view in this
    // order.
    missingId: {
      missingId = "fragmentContainer";
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      missingId = "ivBack";
      RelativeLayout ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "llTitle";
      RelativeLayout llTitle = rootView.findViewById(R.id.ll_title);
      if (llTitle == null) {
        break missingId;
      }

      missingId = "searchView";
      // A view under search_view that is not a WgSearchView fails here with ClassCastException
      // through findViewById's generic cast.
      WgSearchView searchView = rootView.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "viewStatus";
      View viewStatus = rootView.findViewById(R.id.view_status);
      if (viewStatus == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentSearchBinding((RelativeLayout) rootView, fragmentContainer, ivBack,
          llTitle, searchView, tvCancel, viewStatus);
    }
    // The message joins a fixed prefix with the field-style name, for example "Missing required
    // view with ID: tvCancel", not the resource name tv_cancel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
