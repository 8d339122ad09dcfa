/*
 * Holds a row layout whose root is a LinearLayout and exposes its one text view, tvSearchPic, as a
 * final field. Both inflate methods end in bind, which does the lookup, so an instance only exists
 * once that view has been found.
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

public final class ItemSearchPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSearchPic;

  private ItemSearchPicBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSearchPic) {
    this.rootView = rootView;
    this.tvSearchPic = tvSearchPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout parameters. The addView
    // below attaches when asked, and it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_search_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchPicBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.tv_search_pic;
      missingId = "tvSearchPic";
      TextView tvSearchPic = rootView.findViewById(id);
      if (tvSearchPic == null) {
        break missingId;
      }

      return new ItemSearchPicBinding((LinearLayout) rootView, tvSearchPic);
    }
    // Reached only by the break above, so the message ends with "tvSearchPic".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
