/*
 * Wraps the more_menu_card layout, whose single RecyclerView is exposed as rvMenu. Either inflate
 * overload builds the tree and passes it to bind, which constructs the binding only if rv_menu is
 * found. getRoot returns the RelativeLayout root.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class MoreMenuCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvMenu;

  /**
   * Only bind calls this, so rvMenu is never null.
   */
  private MoreMenuCardBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvMenu) {
    this.rootView = rootView;
    this.rvMenu = rvMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreMenuCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent drops the root's XML layout params and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreMenuCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.more_menu_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreMenuCardBinding bind(@NonNull View rootView) {
    // Looks up the required view; if missing it is reported by its field name.
    String missingId;
    missingId: {
      missingId = "rvMenu";
      // The cast throws ClassCastException if rv_menu is not a RecyclerView.
      RecyclerView rvMenu = (RecyclerView) rootView.findViewById(R.id.rv_menu);
      if (rvMenu == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new MoreMenuCardBinding((RelativeLayout) rootView, rvMenu);
    }
    // Reached only when rv_menu is absent, so the message ends in "rvMenu".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
