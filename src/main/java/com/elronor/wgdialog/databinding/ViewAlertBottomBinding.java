/*
 * Binds the view_alert_bottom layout's LinearLayout root to its RecyclerView and its cancel
 * TextView. The inflate overloads create the view tree and hand it to bind, which resolves both
 * children by id before it constructs the object.
 */
package com.elronor.wgdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgdialog.R;

public final class ViewAlertBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView txtCancel;

  private ViewAlertBottomBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull TextView txtCancel) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it.
    // Passing attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.view_alert_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertBottomBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // The name is set before each search, so the exception reports rvContent if the list is
    // absent, or txtCancel if only the cancel text is absent.
    missingId: {
      id = R.id.rv_content;
      missingName = "rvContent";
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      missingName = "txtCancel";
      TextView txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new ViewAlertBottomBinding((LinearLayout) rootView, rvContent, txtCancel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
