/*
 * Binds the dialog_view_send_commend layout. inflate creates the view tree and passes its root to
 * bind, which finds a content container, a BackEditText and a TextView by ID and stores them with
 * the root in final fields. A missing child stops binding with a NullPointerException naming the
 * field, so a layout change that drops or renames an ID fails when the binding is created, not
 * when a field is first used.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;
import com.wg.live.view.view.widget.BackEditText;

public final class DialogViewSendCommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final BackEditText liveCommentEdit;

  @NonNull
  public final TextView liveCommentSend;

  private DialogViewSendCommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull BackEditText liveCommentEdit,
      @NonNull TextView liveCommentSend) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.liveCommentEdit = liveCommentEdit;
    this.liveCommentSend = liveCommentSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewSendCommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewSendCommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; addView then attaches it
    // by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_view_send_commend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewSendCommendBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "contentLayout";
      // This lookup uses the camel-case ID R.id.contentLayout, while the other two views use
      // snake-case IDs, so a rename in the layout has to follow each style.
      ConstraintLayout contentLayout = rootView.findViewById(R.id.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "liveCommentEdit";
      // Assigning the result to a BackEditText local casts the found view, so a view of any other
      // class under live_comment_edit throws ClassCastException here.
      BackEditText liveCommentEdit = rootView.findViewById(R.id.live_comment_edit);
      if (liveCommentEdit == null) {
        break missingId;
      }

      missingId = "liveCommentSend";
      TextView liveCommentSend = rootView.findViewById(R.id.live_comment_send);
      if (liveCommentSend == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found, so a wrong
      // root type is reported after any missing child.
      return new DialogViewSendCommendBinding((ConstraintLayout) rootView, contentLayout,
          liveCommentEdit, liveCommentSend);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
