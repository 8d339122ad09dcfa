/*
 * Wraps the empty_manage_list_layout view tree, which exposes no child views, so the binding holds
 * only the root LinearLayout; inflate creates the tree and bind checks and casts the given root.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class EmptyManageListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmptyManageListLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyManageListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyManageListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView requires a non-null parent when attachToParent is true; inflation itself never
    // attaches.
    View root = inflater.inflate(R.layout.empty_manage_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyManageListLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and is not enforced at run time, so a null root is rejected
    // here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting null succeeds in Java, so without the check above a null root would be stored
    // silently.
    return new EmptyManageListLayoutBinding((LinearLayout) rootView);
  }
}
