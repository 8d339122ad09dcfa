/*
 * Binds the fragment_rn layout: a RelativeLayout root with a nested RelativeLayout contentLay and
 * a Button logBtn. bind finds both once and keeps them in final fields for whoever called inflate
 * or bind.
 */
package com.elronor.wsxc.wgrn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.wgrn.R;

public final class FragmentRnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLay;

  @NonNull
  public final Button logBtn;

  private FragmentRnBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLay,
      @NonNull Button logBtn) {
    this.rootView = rootView;
    this.contentLay = contentLay;
    this.logBtn = logBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRnBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. A true attachToParent adds the root through
    // addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_rn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRnBinding bind(@NonNull View rootView) {
    String missingId;
    // contentLay is checked before logBtn, so when both are absent the exception names contentLay.
    missing: {
      RelativeLayout contentLay = (RelativeLayout) rootView.findViewById(R.id.content_lay);
      if (contentLay == null) {
        missingId = "contentLay";
        break missing;
      }

      Button logBtn = (Button) rootView.findViewById(R.id.log_btn);
      if (logBtn == null) {
        missingId = "logBtn";
        break missing;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout root is another
      // type.
      return new FragmentRnBinding((RelativeLayout) rootView, contentLay, logBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
