/*
 * Gives typed access to the four child views of the layout_error layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each child by ID once and stores the results in final fields, so callers never search the tree
 * again; bind can also wrap a tree that was inflated elsewhere.
 */
package com.elronor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.home.R;

public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView netCheckBtn;

  @NonNull
  public final ImageView progressView;

  @NonNull
  public final TextView reloadBtn;

  @NonNull
  public final LinearLayout textContainer;

  private LayoutErrorBinding(@NonNull RelativeLayout rootView, @NonNull TextView netCheckBtn,
      @NonNull ImageView progressView, @NonNull TextView reloadBtn,
      @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.netCheckBtn = netCheckBtn;
    this.progressView = progressView;
    this.reloadBtn = reloadBtn;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent still supplies layout params and
    // the add happens only below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step stores the field name before its lookup, so breaking out of this block reports the
    // first view that is absent. If progress_view is missing, the message ends in "progressView"
    // and the later lookups never run.
    missingId: {
      id = R.id.net_check_btn;
      missingId = "netCheckBtn";
      TextView netCheckBtn = rootView.findViewById(id);
      if (netCheckBtn == null) {
        break missingId;
      }

      id = R.id.progress_view;
      missingId = "progressView";
      ImageView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.reload_btn;
      missingId = "reloadBtn";
      TextView reloadBtn = rootView.findViewById(id);
      if (reloadBtn == null) {
        break missingId;
      }

      id = R.id.text_container;
      missingId = "textContainer";
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      return new LayoutErrorBinding((RelativeLayout) rootView, netCheckBtn, progressView, reloadBtn,
          textContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
