/*
 * Binds the layout_loading_center layout, a RelativeLayout root holding a RelativeLayout named
 * loadingContent and an IOSLoadingView progress widget, both exposed as final public fields.
 * Callers go through inflate, which inflates detached, attaches on request and calls bind, or they
 * call bind on an existing view. bind finds both children by ID and builds the binding only if
 * each is present.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draterex.dragon.widget.IOSLoadingView;
import com.elronor.wgcommon.R;

public final class LayoutLoadingCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadingContent;

  @NonNull
  public final IOSLoadingView loadingProgress;

  private LayoutLoadingCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingContent, @NonNull IOSLoadingView loadingProgress) {
    this.rootView = rootView;
    this.loadingContent = loadingContent;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params; adding the root to it happens below and
    // fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.layout_loading_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingCenterBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is named in the exception.
    int id;
    String missingId;
    missingId: {
      id = R.id.loading_content;
      RelativeLayout loadingContent = rootView.findViewById(id);
      if (loadingContent == null) {
        missingId = "loadingContent";
        break missingId;
      }

      id = R.id.loading_progress;
      // Reached only when loadingContent was found, so if both are absent the message names
      // loadingContent.
      IOSLoadingView loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        missingId = "loadingProgress";
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException.
      return new LayoutLoadingCenterBinding((RelativeLayout) rootView, loadingContent,
          loadingProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
