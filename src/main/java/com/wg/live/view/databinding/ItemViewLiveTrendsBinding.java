/*
 * Binds the item_view_live_trends layout, a LinearLayout root holding a nested LinearLayout, an
 * ImageView and two TextViews. inflate creates the tree and passes it to bind. bind resolves the
 * children once, in field order, and constructs the binding only when all four exist.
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

public final class ItemViewLiveTrendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same field name and resource ID as the selection item's binding. Each binding
   * searches only the tree it is given, so the two do not clash.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView msgTextView;

  @NonNull
  public final TextView nicknameTextView;

  private ItemViewLiveTrendsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageView,
      @NonNull TextView msgTextView, @NonNull TextView nicknameTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.msgTextView = msgTextView;
    this.nicknameTextView = nicknameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewLiveTrendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewLiveTrendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_live_trends, parent, false);
    // parent must be non-null here. The root is added before bind, so if bind later fails, the
    // root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewLiveTrendsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its field name goes into the error.
    int id;
    String missingId;
    // Example: if contentLayout and imageView resolve but msgTextView does not, the break leaves
    // missingId as msgTextView, and nicknameTextView is never looked up.
    missingId: {
      id = R.id.contentLayout;
      missingId = "contentLayout";
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      missingId = "imageView";
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      missingId = "msgTextView";
      TextView msgTextView = rootView.findViewById(id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.nicknameTextView;
      missingId = "nicknameTextView";
      TextView nicknameTextView = rootView.findViewById(id);
      if (nicknameTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class fails this cast even after all lookups
      // have succeeded.
      return new ItemViewLiveTrendsBinding((LinearLayout) rootView, contentLayout, imageView,
          msgTextView, nicknameTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
