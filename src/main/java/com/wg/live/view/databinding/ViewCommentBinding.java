/*
 * Binds the view_comment layout to typed fields: a ConstraintLayout content area, a MyEditText
 * input and a send TextView under a FrameLayout root. Callers either inflate a fresh tree or bind
 * an existing one, and bind confirms all three ids exist before constructing.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;
import com.wg.live.view.view.widget.MyEditText;

public final class ViewCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout commentContentView;

  /**
   * Typed as the project's MyEditText, so the view under editText must be that class or a subclass
   * for the implicit cast in bind to pass.
   */
  @NonNull
  public final MyEditText editText;

  @NonNull
  public final TextView sendTextView;

  private ViewCommentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout commentContentView, @NonNull MyEditText editText,
      @NonNull TextView sendTextView) {
    this.rootView = rootView;
    this.commentContentView = commentContentView;
    this.editText = editText;
    this.sendTextView = sendTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params but is attached only by addView below; a null parent
    // with attachToParent true throws there.
    View root = inflater.inflate(R.layout.view_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentBinding bind(@NonNull View rootView) {
    // Each step records the view it looks for; a missing view breaks out with its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.commentContentView;
      missingId = "commentContentView";
      // These resource ids are camelCase and match the field names exactly, so the name in a
      // failure message is also the id to look for in the layout.
      ConstraintLayout commentContentView = rootView.findViewById(id);
      if (commentContentView == null) {
        break missingId;
      }

      id = R.id.editText;
      missingId = "editText";
      MyEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.sendTextView;
      missingId = "sendTextView";
      TextView sendTextView = rootView.findViewById(id);
      if (sendTextView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new ViewCommentBinding((FrameLayout) rootView, commentContentView, editText,
          sendTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
