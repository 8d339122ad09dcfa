/*
 * Binds the guide_component layout into one object: a ConstraintLayout root with an image view iv
 * and a TextView tvGuideDesc. inflate builds the tree and delegates to bind. bind checks iv first
 * and tvGuideDesc second, so a layout missing both reports only iv.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class GuideComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvGuideDesc;

  private GuideComponentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tvGuideDesc) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvGuideDesc = tvGuideDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_component, parent, false);
    if (attachToParent) {
      // Attaching here rather than inside the inflater keeps root pointing at the inflated layout
      // for bind. A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideComponentBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      ImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        id = "iv";
        break missingId;
      }

      TextView tvGuideDesc = rootView.findViewById(R.id.tv_guide_desc);
      if (tvGuideDesc == null) {
        id = "tvGuideDesc";
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed. A wrong root type
      // therefore surfaces as ClassCastException rather than as the missing-view message.
      return new GuideComponentBinding((ConstraintLayout) rootView, iv, tvGuideDesc);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
