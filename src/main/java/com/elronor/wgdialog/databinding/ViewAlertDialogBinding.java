/*
 * Binds the view_alert_dialog layout: a LinearLayout root holding two buttons, a background
 * container, title and message texts and a divider view. Inflation always goes through bind, which
 * resolves the six children by id in a fixed order. It refuses to build the binding if any child
 * is missing.
 */
package com.elronor.wgdialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.wgdialog.R;

public final class ViewAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNeg;

  @NonNull
  public final Button btnPos;

  @NonNull
  public final LinearLayout lLayoutBg;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtTitle;

  /**
   * Exposed only as a plain View, so callers that need a more specific type must cast it
   * themselves.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, so every instance comes from bind with all six children already checked non-null.
   */
  private ViewAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnNeg,
      @NonNull Button btnPos, @NonNull LinearLayout lLayoutBg, @NonNull TextView txtMsg,
      @NonNull TextView txtTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnNeg = btnNeg;
    this.btnPos = btnPos;
    this.lLayoutBg = lLayoutBg;
    this.txtMsg = txtMsg;
    this.txtTitle = txtTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it is a separate step that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // The lookup order (btnNeg, btnPos, lLayoutBg, txtMsg, txtTitle, vLine) decides which name is
    // reported when several views are missing. With both buttons absent, the message names btnNeg
    // only.
    missingId: {
      id = R.id.btn_neg;
      missingName = "btnNeg";
      Button btnNeg = rootView.findViewById(id);
      if (btnNeg == null) {
        break missingId;
      }

      id = R.id.btn_pos;
      missingName = "btnPos";
      Button btnPos = rootView.findViewById(id);
      if (btnPos == null) {
        break missingId;
      }

      id = R.id.lLayout_bg;
      missingName = "lLayoutBg";
      LinearLayout lLayoutBg = rootView.findViewById(id);
      if (lLayoutBg == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      missingName = "txtMsg";
      TextView txtMsg = rootView.findViewById(id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_title;
      missingName = "txtTitle";
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      missingName = "vLine";
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new ViewAlertDialogBinding((LinearLayout) rootView, btnNeg, btnPos, lLayoutBg,
          txtMsg, txtTitle, vLine);
    }
    // Only a break reaches this throw, and its message carries the recorded field name rather than
    // the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
