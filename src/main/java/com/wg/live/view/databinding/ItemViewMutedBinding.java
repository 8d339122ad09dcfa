/*
 * Binds the item_view_muted layout, a LinearLayout root with an ImageView and three TextViews.
 * inflate builds the tree and calls bind. bind resolves the children by ID in field order, then
 * either constructs the binding or throws for the first absent view.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ItemViewMutedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an ImageView under iv_avatar; a view of another class there makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemove;

  private ItemViewMutedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull TextView tvDate, @NonNull TextView tvName, @NonNull TextView tvRemove) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvRemove = tvRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewMutedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds the root to a container itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewMutedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_muted, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. The root is added before bind, so it remains attached if bind
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewMutedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its field name goes into the error.
    int id;
    String missingId;
    // Checks run in the order ivAvatar, tvDate, tvName, tvRemove. If tv_date and tv_remove are
    // both absent, the error names tvDate, the earlier of the two.
    missingId: {
      id = R.id.iv_avatar;
      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      missingId = "tvDate";
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      missingId = "tvName";
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      missingId = "tvRemove";
      TextView tvRemove = rootView.findViewById(id);
      if (tvRemove == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ItemViewMutedBinding((LinearLayout) rootView, ivAvatar, tvDate, tvName, tvRemove);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
