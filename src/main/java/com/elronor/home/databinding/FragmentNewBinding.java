/*
 * Holds typed references to the views of the fragment_new layout, whose root is a
 * ConsecutiveScrollerLayout. Both inflate overloads build that layout and pass its root to bind.
 * bind looks up container, newList, sellGoodsTv and startFollowTv by id in that order and throws
 * at the first one that is absent, so an instance exists only when all four were found.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.elronor.home.R;

public final class FragmentNewBinding implements ViewBinding {
  @NonNull
  private final ConsecutiveScrollerLayout rootView;

  @NonNull
  public final ConsecutiveScrollerLayout container;

  @NonNull
  public final RecyclerView newList;

  @NonNull
  public final TextView sellGoodsTv;

  @NonNull
  public final TextView startFollowTv;

  private FragmentNewBinding(@NonNull ConsecutiveScrollerLayout rootView,
      @NonNull ConsecutiveScrollerLayout container, @NonNull RecyclerView newList,
      @NonNull TextView sellGoodsTv, @NonNull TextView startFollowTv) {
    this.rootView = rootView;
    this.container = container;
    this.newList = newList;
    this.sellGoodsTv = sellGoodsTv;
    this.startFollowTv = startFollowTv;
  }

  @Override
  @NonNull
  public ConsecutiveScrollerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent only supplies layout parameters for the root.
    // Attaching below keeps root pointing at the inflated layout rather than the parent, which
    // bind needs. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      ConsecutiveScrollerLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        id = "container";
        break missingId;
      }

      RecyclerView newList = rootView.findViewById(R.id.new_list);
      if (newList == null) {
        id = "newList";
        break missingId;
      }

      TextView sellGoodsTv = rootView.findViewById(R.id.sell_goods_tv);
      if (sellGoodsTv == null) {
        id = "sellGoodsTv";
        break missingId;
      }

      TextView startFollowTv = rootView.findViewById(R.id.start_follow_tv);
      if (startFollowTv == null) {
        id = "startFollowTv";
        break missingId;
      }

      return new FragmentNewBinding((ConsecutiveScrollerLayout) rootView, container, newList,
          sellGoodsTv, startFollowTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
