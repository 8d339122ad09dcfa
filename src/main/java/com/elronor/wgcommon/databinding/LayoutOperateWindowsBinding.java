/*
 * Binds the layout_operate_windows layout, a LinearLayout root with two TextViews, tvCopy and
 * tvSelectAll, exposed as final public fields. Both inflate overloads inflate detached, attach to
 * the parent on request and call bind. bind finds the two TextViews by ID in that order and
 * throws, naming the first one that is absent.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class LayoutOperateWindowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvSelectAll;

  private LayoutOperateWindowsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCopy,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.tvCopy = tvCopy;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOperateWindowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOperateWindowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-specific layout params without adding
    // it yet; the manual addView needs parent non-null.
    View root = inflater.inflate(R.layout.layout_operate_windows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOperateWindowsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    // A break leaves this block before the return, landing on the throw with missingId set.
    missingId: {
      id = R.id.tv_copy;
      TextView tvCopy = rootView.findViewById(id);
      if (tvCopy == null) {
        missingId = "tvCopy";
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        missingId = "tvSelectAll";
        break missingId;
      }

      // The cast expects a LinearLayout root.
      return new LayoutOperateWindowsBinding((LinearLayout) rootView, tvCopy, tvSelectAll);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
