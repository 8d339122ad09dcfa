/*
 * Binds a popup layout rooted at a RelativeLayout to two image views, a LinearLayout and a nested
 * RelativeLayout. The inflate methods inflate the layout, attach it only on request and pass it to
 * bind. bind looks up the four children in a fixed order and stops at the first one it cannot
 * find. Callers that already hold the inflated view can call bind directly.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class PopupwindowSearchRecentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRecent;

  @NonNull
  public final ImageView ivRecentDelete;

  @NonNull
  public final LinearLayout llRecentDelete;

  @NonNull
  public final RelativeLayout rlRecent;

  private PopupwindowSearchRecentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRecent, @NonNull ImageView ivRecentDelete,
      @NonNull LinearLayout llRecentDelete, @NonNull RelativeLayout rlRecent) {
    this.rootView = rootView;
    this.ivRecent = ivRecent;
    this.ivRecentDelete = ivRecentDelete;
    this.llRecentDelete = llRecentDelete;
    this.rlRecent = rlRecent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowSearchRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowSearchRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent does not reach the inflater. The addView below handles it and throws when
    // parent is null.
    View root = inflater.inflate(R.layout.popupwindow_search_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowSearchRecentBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      // Lookup order decides the reported name. With iv_recent and iv_recent_delete present but
      // ll_recent_delete and rl_recent both missing, only "llRecentDelete" appears in the message.
      id = R.id.iv_recent;
      missingId = "ivRecent";
      ImageView ivRecent = rootView.findViewById(id);
      if (ivRecent == null) {
        break missingId;
      }

      id = R.id.iv_recent_delete;
      missingId = "ivRecentDelete";
      ImageView ivRecentDelete = rootView.findViewById(id);
      if (ivRecentDelete == null) {
        break missingId;
      }

      id = R.id.ll_recent_delete;
      missingId = "llRecentDelete";
      LinearLayout llRecentDelete = rootView.findViewById(id);
      if (llRecentDelete == null) {
        break missingId;
      }

      id = R.id.rl_recent;
      missingId = "rlRecent";
      // Typed as RelativeLayout, the same type as the root, and found under rl_recent.
      RelativeLayout rlRecent = rootView.findViewById(id);
      if (rlRecent == null) {
        break missingId;
      }

      // After all four lookups pass, the root must be a RelativeLayout or this cast fails with
      // ClassCastException.
      return new PopupwindowSearchRecentBinding((RelativeLayout) rootView, ivRecent, ivRecentDelete,
          llRecentDelete, rlRecent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
