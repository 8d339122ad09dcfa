/*
 * Wraps a popup layout rooted at a LinearLayout and exposes its FlexboxLayout, from the Google
 * flexbox library, as the final field fl. Every route to an instance goes through bind, which
 * finds that view before the constructor runs.
 */
package com.elronor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.elronor.search.R;

public final class PopupwindowMoreOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout fl;

  private PopupwindowMoreOperateBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout fl) {
    this.rootView = rootView;
    this.fl = fl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowMoreOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowMoreOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters during inflation. Attaching happens
    // through addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.popupwindow_more_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowMoreOperateBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.fl;
      missingId = "fl";
      // No binding is created if fl is absent or if the root is not a LinearLayout at the cast
      // below. An absent fl throws NullPointerException naming "fl".
      FlexboxLayout fl = rootView.findViewById(id);
      if (fl == null) {
        break missingId;
      }

      return new PopupwindowMoreOperateBinding((LinearLayout) rootView, fl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
