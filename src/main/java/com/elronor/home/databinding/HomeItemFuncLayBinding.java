/*
 * Holds typed references to the five TextViews of the home_item_func_lay layout and to its
 * LinearLayout root. Both inflate overloads end in bind. Bind looks the views up by ID under the
 * root in a fixed order and then calls the private constructor, so an instance exists only when
 * all five were found. A layout missing any of the IDs produces a NullPointerException naming the
 * first absent field, and no object is returned.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class HomeItemFuncLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView refreshBtn;

  @NonNull
  public final TextView stickBtn;

  @NonNull
  public final TextView undercarriageBtn;

  private HomeItemFuncLayBinding(@NonNull LinearLayout rootView, @NonNull TextView deleteBtn,
      @NonNull TextView editBtn, @NonNull TextView refreshBtn, @NonNull TextView stickBtn,
      @NonNull TextView undercarriageBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.refreshBtn = refreshBtn;
    this.stickBtn = stickBtn;
    this.undercarriageBtn = undercarriageBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no container to build the root's XML layout
   * parameters against, and the new view is left unattached.
   */
  @NonNull
  public static HomeItemFuncLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the root by hand, so a non-null parent still
   * shapes the layout parameters. Passing attachToParent true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static HomeItemFuncLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_func_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemFuncLayBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Any failed lookup breaks out of this labeled block straight to the throw. For example, if
    // edit_btn is absent, deleteBtn has already been found, the later three lookups never run, and
    // the message ends in editBtn.
    missingId: {
      missingId = "deleteBtn";
      TextView deleteBtn = rootView.findViewById(R.id.delete_btn);
      if (deleteBtn == null) {
        break missingId;
      }

      missingId = "editBtn";
      TextView editBtn = rootView.findViewById(R.id.edit_btn);
      if (editBtn == null) {
        break missingId;
      }

      missingId = "refreshBtn";
      TextView refreshBtn = rootView.findViewById(R.id.refresh_btn);
      if (refreshBtn == null) {
        break missingId;
      }

      missingId = "stickBtn";
      TextView stickBtn = rootView.findViewById(R.id.stick_btn);
      if (stickBtn == null) {
        break missingId;
      }

      missingId = "undercarriageBtn";
      TextView undercarriageBtn = rootView.findViewById(R.id.undercarriage_btn);
      if (undercarriageBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when all five children were found.
      return new HomeItemFuncLayBinding((LinearLayout) rootView, deleteBtn, editBtn, refreshBtn,
          stickBtn, undercarriageBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
