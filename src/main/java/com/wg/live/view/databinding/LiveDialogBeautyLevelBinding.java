/*
 * Binds a single RecyclerView from a dialog layout whose root is a ConstraintLayout. Inflate
 * builds the view tree and passes its root to bind. Bind throws if the RecyclerView is absent, and
 * otherwise returns an instance holding that child and the root.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveDialogBeautyLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveDialogBeautyLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  /**
   * Returns ConstraintLayout rather than View, matching the type the root is cast to in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogBeautyLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is a separate step from inflation. Parent only shapes layout params unless
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static LiveDialogBeautyLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_dialog_beauty_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogBeautyLevelBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.recyclerView;
      missingName = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after the lookup, so a root of another type fails here
      // with ClassCastException.
      return new LiveDialogBeautyLevelBinding((ConstraintLayout) rootView, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
