/*
 * Wraps an option row rooted at a LinearLayout and exposes its text view, tvSorts, as a final
 * field. The two inflate methods inflate the layout and pass the result to bind, which looks up
 * the view and builds the instance. bind alone serves views that are already inflated.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.search.R;

public final class ItemSortsOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSorts;

  private ItemSortsOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSorts) {
    this.rootView = rootView;
    this.tvSorts = tvSorts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so the parent still provides layout parameters. Passing
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.item_sorts_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortsOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.tv_sorts;
      missingId = "tvSorts";
      TextView tvSorts = rootView.findViewById(id);
      if (tvSorts == null) {
        break missingId;
      }

      // Reached only once tv_sorts was found. A root that is not a LinearLayout fails this cast.
      return new ItemSortsOptionsBinding((LinearLayout) rootView, tvSorts);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
