/*
 * Binds the activity_child_log layout. inflate builds the view tree and hands its root to bind,
 * which finds the back and jsonTv text views. bind keeps both views with the LinearLayout root in
 * final fields, so callers read the views without repeated lookups.
 */
package com.elronor.wsxc.wgrn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wsxc.wgrn.R;

public final class ActivityChildLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView jsonTv;

  private ActivityChildLogBinding(@NonNull LinearLayout rootView, @NonNull TextView back,
      @NonNull TextView jsonTv) {
    this.rootView = rootView;
    this.back = back;
    this.jsonTv = jsonTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, because inflate never attaches here. Attaching
    // happens below through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_child_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildLogBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup records its field name and breaks out of this block, so the first missing
    // view (back is checked before jsonTv) is named in the single exception below.
    missing: {
      TextView back = (TextView) rootView.findViewById(R.id.back);
      if (back == null) {
        missingId = "back";
        break missing;
      }

      TextView jsonTv = (TextView) rootView.findViewById(R.id.json_tv);
      if (jsonTv == null) {
        missingId = "jsonTv";
        break missing;
      }

      // The root must itself be a LinearLayout; any other type makes the cast throw
      // ClassCastException.
      return new ActivityChildLogBinding((LinearLayout) rootView, back, jsonTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
