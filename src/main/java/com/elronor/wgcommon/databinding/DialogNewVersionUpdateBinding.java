/*
 * Inflates or wraps the dialog_new_version_update layout and holds its root plus four required
 * children. inflate builds the view tree and passes it to bind, which finds each child by ID and
 * hands them to the private constructor, so callers can obtain an instance only through inflate or
 * bind.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgcommon.R;

public final class DialogNewVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseBtn;

  @NonNull
  public final TextView tvNoMoreReminders;

  @NonNull
  public final TextView tvUpdateBtn;

  @NonNull
  public final EditText tvUpdateNotice;

  private DialogNewVersionUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseBtn, @NonNull TextView tvNoMoreReminders,
      @NonNull TextView tvUpdateBtn, @NonNull EditText tvUpdateNotice) {
    this.rootView = rootView;
    this.ivCloseBtn = ivCloseBtn;
    this.tvNoMoreReminders = tvNoMoreReminders;
    this.tvUpdateBtn = tvUpdateBtn;
    this.tvUpdateNotice = tvUpdateNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that the returned view is the layout root rather than
    // the parent. Attaching is done by hand below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_new_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewVersionUpdateBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each failed lookup breaks out of this labeled block with the field name in missingId. The
    // block can only end normally through its return, so the throw runs only after a break.
    missingId: {
      id = R.id.iv_close_btn;
      ImageView ivCloseBtn = (ImageView) rootView.findViewById(id);
      if (ivCloseBtn == null) {
        missingId = "ivCloseBtn";
        break missingId;
      }

      id = R.id.tv_no_more_reminders;
      TextView tvNoMoreReminders = (TextView) rootView.findViewById(id);
      if (tvNoMoreReminders == null) {
        missingId = "tvNoMoreReminders";
        break missingId;
      }

      id = R.id.tv_update_btn;
      TextView tvUpdateBtn = (TextView) rootView.findViewById(id);
      if (tvUpdateBtn == null) {
        missingId = "tvUpdateBtn";
        break missingId;
      }

      id = R.id.tv_update_notice;
      EditText tvUpdateNotice = (EditText) rootView.findViewById(id);
      if (tvUpdateNotice == null) {
        missingId = "tvUpdateNotice";
        break missingId;
      }

      return new DialogNewVersionUpdateBinding((LinearLayout) rootView, ivCloseBtn,
          tvNoMoreReminders, tvUpdateBtn, tvUpdateNotice);
    }
    // Lookups run in field order and stop at the first absent view. If tv_update_btn is absent,
    // the message reads "Missing required view with ID: tvUpdateBtn".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
