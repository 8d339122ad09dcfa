/*
 * Holds a typed reference to the RecyclerView in the dialog_recycleview_layout layout, whose root
 * must be a LinearLayout. inflate inflates without attaching, optionally adds the root to parent,
 * and calls bind. bind throws NullPointerException naming dialogRecyclerView if the view with id
 * dialog_recycler_view is absent.
 */
package com.elronor.wgdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgdialog.R;

public final class DialogRecycleviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dialogRecyclerView;

  private DialogRecycleviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dialogRecyclerView) {
    this.rootView = rootView;
    // BaseRecycleViewDialog hands this RecyclerView to WgAdapter.with in its init.
    this.dialogRecyclerView = dialogRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecycleviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecycleviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_recycleview_layout, parent, false);
    // parent may be null only while attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecycleviewLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missing: {
      missingId = "dialogRecyclerView";
      RecyclerView dialogRecyclerView = rootView.findViewById(R.id.dialog_recycler_view);
      if (dialogRecyclerView == null) {
        break missing;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogRecycleviewLayoutBinding((LinearLayout) rootView, dialogRecyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
