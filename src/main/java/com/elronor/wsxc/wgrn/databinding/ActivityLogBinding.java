/*
 * Binds the activity_log layout. inflate creates the views from the layout resource, then bind
 * finds the back and clear text views and the RecyclerView under the LinearLayout root. All four
 * are stored in final fields, and a missing child ends in a NullPointerException that names it.
 */
package com.elronor.wsxc.wgrn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.wgrn.R;

public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityLogBinding(@NonNull LinearLayout rootView, @NonNull TextView back,
      @NonNull TextView clearBtn, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.clearBtn = clearBtn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps attaching under this method's control. When attachToParent is
    // true the root is added by addView, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    String missingId;
    // Checks run in field order: back, clearBtn, recyclerView. The first null result sets
    // missingId and skips to the throw.
    missing: {
      TextView back = (TextView) rootView.findViewById(R.id.back);
      if (back == null) {
        missingId = "back";
        break missing;
      }

      TextView clearBtn = (TextView) rootView.findViewById(R.id.clear_btn);
      if (clearBtn == null) {
        missingId = "clearBtn";
        break missing;
      }

      // The view id differs from the field name, and the error message reports the field name
      // recyclerView.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missing;
      }

      return new ActivityLogBinding((LinearLayout) rootView, back, clearBtn, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
