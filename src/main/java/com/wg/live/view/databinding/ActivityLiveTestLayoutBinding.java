/*
 * Typed view binding for activity_live_test_layout, a ConstraintLayout root with two EditText
 * inputs and two TextView buttons. inflate creates the root, optionally adds it to a parent, and
 * hands it to bind. bind resolves the four children in order and constructs the binding only when
 * all are present.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class ActivityLiveTestLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText liveIdEdit;

  public final EditText liveIdShopEdit;

  public final TextView startLiveHelp;

  public final TextView startLivePush;

  private ActivityLiveTestLayoutBinding(ConstraintLayout rootView, EditText liveIdEdit,
      EditText liveIdShopEdit, TextView startLiveHelp, TextView startLivePush) {
    this.rootView = rootView;
    this.liveIdEdit = liveIdEdit;
    this.liveIdShopEdit = liveIdShopEdit;
    this.startLiveHelp = startLiveHelp;
    this.startLivePush = startLivePush;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityLiveTestLayoutBinding inflate(LayoutInflater inflater) {
    // No parent is passed, so no parent layout params are applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  public static ActivityLiveTestLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live_test_layout, parent, false);
    // addView on a null parent throws NullPointerException, so attachToParent true requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLiveTestLayoutBinding bind(View rootView) {
    // Every view is required; the field name of the first missing one is reported.
    String missingId;
    // A lookup that returns null breaks out of this block to the throw; the return inside is the
    // only normal exit.
    missingId: {
      missingId = "liveIdEdit";
      EditText liveIdEdit = rootView.findViewById(R.id.live_id_edit);
      if (liveIdEdit == null) {
        break missingId;
      }

      missingId = "liveIdShopEdit";
      EditText liveIdShopEdit = rootView.findViewById(R.id.live_id_shop_edit);
      if (liveIdShopEdit == null) {
        break missingId;
      }

      missingId = "startLiveHelp";
      TextView startLiveHelp = rootView.findViewById(R.id.start_live_help);
      if (startLiveHelp == null) {
        break missingId;
      }

      missingId = "startLivePush";
      TextView startLivePush = rootView.findViewById(R.id.start_live_push);
      if (startLivePush == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ActivityLiveTestLayoutBinding((ConstraintLayout) rootView, liveIdEdit,
          liveIdShopEdit, startLiveHelp, startLivePush);
    }
    // Example: with live_id_shop_edit absent, liveIdEdit is found, missingId becomes
    // "liveIdShopEdit", and the two start buttons are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
