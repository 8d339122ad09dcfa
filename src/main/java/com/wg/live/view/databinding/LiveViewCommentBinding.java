/*
 * Binds a comment-input layout that holds an edit field and a send text view. Inflate creates the
 * tree, and bind checks that both children exist before wrapping them with the root; the fields
 * stay fixed after that.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class LiveViewCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same EditText instance that sits in the inflated tree, so reading or changing its text
   * acts on the on-screen field.
   */
  @NonNull
  public final EditText liveCommentEdit;

  @NonNull
  public final TextView liveCommentSend;

  private LiveViewCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText liveCommentEdit, @NonNull TextView liveCommentSend) {
    this.rootView = rootView;
    this.liveCommentEdit = liveCommentEdit;
    this.liveCommentSend = liveCommentSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with false, so the root gets no parent-derived layout params and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_view_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveViewCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingName;
    missingId: {
      missingName = "liveCommentEdit";
      EditText liveCommentEdit = rootView.findViewById(R.id.live_comment_edit);
      if (liveCommentEdit == null) {
        break missingId;
      }

      missingName = "liveCommentSend";
      TextView liveCommentSend = rootView.findViewById(R.id.live_comment_send);
      if (liveCommentSend == null) {
        break missingId;
      }

      return new LiveViewCommentBinding((ConstraintLayout) rootView, liveCommentEdit,
          liveCommentSend);
    }
    // With the edit field present but live_comment_send absent, missingName is "liveCommentSend"
    // and that name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
