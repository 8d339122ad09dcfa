/*
 * Gives typed access to the item_page_loading layout: a RelativeLayout root holding a
 * LottieAnimationView, a LinearLayout and a TextView. inflate produces the views and passes the
 * root to bind. bind resolves the three IDs in order and constructs the binding only when all
 * exist; otherwise it throws with the name of the first missing field.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class ItemPageLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView laIcon;

  @NonNull
  public final LinearLayout llToastContainer;

  @NonNull
  public final TextView tvTitle;

  private ItemPageLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView laIcon, @NonNull LinearLayout llToastContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.laIcon = laIcon;
    this.llToastContainer = llToastContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from the inflater, so the container that
    // later adds it must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      // la_icon is checked first, so a tree lacking every ID reports laIcon.
      id = R.id.la_icon;
      LottieAnimationView laIcon = rootView.findViewById(id);
      if (laIcon == null) {
        missingId = "laIcon";
        break missingId;
      }

      id = R.id.ll_toast_container;
      LinearLayout llToastContainer = rootView.findViewById(id);
      if (llToastContainer == null) {
        missingId = "llToastContainer";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // Runs only after all three lookups succeed. The cast requires the bound tree's root to be a
      // RelativeLayout.
      return new ItemPageLoadingBinding((RelativeLayout) rootView, laIcon, llToastContainer,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
