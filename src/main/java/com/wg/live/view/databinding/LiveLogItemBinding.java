/*
 * Binds the live_log_item layout, a LinearLayout root holding one text view, to a holder of that
 * view. inflate builds the tree and bind checks the text ID before constructing it.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveLogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private LiveLogItemBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the root is returned and added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.live_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLogItemBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view looked up, reported in the exception message if the text
    // ID is absent.
    String missingId;
    missingId: {
      missingId = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new LiveLogItemBinding((LinearLayout) rootView, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
