/*
 * Wraps the fragment_live_log layout: a LinearLayout root holding one RecyclerView. inflate builds
 * the tree and delegates to bind, which throws a NullPointerException naming "recyclerView" if
 * that child is absent.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class FragmentLiveLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Reached only through bind, after recyclerView has been found.
   */
  private FragmentLiveLogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added by hand after
   * inflation.
   */
  @NonNull
  public static FragmentLiveLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveLogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String name;
    missingId: {
      name = "recyclerView";
      // The ID lookup also matches the root itself, though the root is then cast to LinearLayout,
      // so a RecyclerView root would fail that cast.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentLiveLogBinding((LinearLayout) rootView, recyclerView);
    }
    // Only one field is checked, so the message can only name "recyclerView".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
