/*
 * Wraps the item_snack_bar layout, a FrameLayout root around a single SnackBar widget from
 * com.elronor.wgwidget. inflate creates the tree, and bind finds the SnackBar by ID, throwing if
 * it is absent.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;
import com.elronor.wgwidget.SnackBar;

public final class ItemSnackBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnackBar vSnackBar;

  private ItemSnackBarBinding(@NonNull FrameLayout rootView, @NonNull SnackBar vSnackBar) {
    this.rootView = rootView;
    this.vSnackBar = vSnackBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSnackBarBinding bind(@NonNull View rootView) {
    // missingId is assigned before the only lookup, so the thrown message can name vSnackBar.
    String missingId;
    missingId: {
      missingId = "vSnackBar";
      SnackBar vSnackBar = rootView.findViewById(R.id.v_snack_bar);
      if (vSnackBar == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, and the view at v_snack_bar must be a SnackBar, or
      // the assignment above throws ClassCastException.
      return new ItemSnackBarBinding((FrameLayout) rootView, vSnackBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
