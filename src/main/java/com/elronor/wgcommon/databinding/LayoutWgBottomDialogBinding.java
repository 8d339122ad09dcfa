/*
 * Holds typed references to the fourteen views of the layout_wg_bottom_dialog layout. Either
 * inflate overload builds the tree and passes it to bind. bind checks every ID in a fixed order
 * and only then calls the private constructor. The binding therefore either carries all fourteen
 * views or is never created, and the NullPointerException names the first view absent. getRoot
 * returns the LinearLayout root.
 */
package com.elronor.wgcommon.databinding;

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

import com.elronor.wgcommon.R;

public final class LayoutWgBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Kept as a plain View, so any view type at this ID is accepted.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final LinearLayout llItemViewContainer;

  @NonNull
  public final RelativeLayout selectBar;

  @NonNull
  public final LinearLayout selectBarLay;

  @NonNull
  public final TextView selectBarText;

  @NonNull
  public final TextView selectBarTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vNoticeLine;

  /**
   * Typed as LinearLayout, so the view at v_title_line must be one, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout vTitleLine;

  /**
   * Only bind calls this, after all fourteen lookups succeeded, so every field is set once and is
   * never null.
   */
  private LayoutWgBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backIcon, @NonNull View bottomSpace, @NonNull View lineBottom,
      @NonNull View lineTop, @NonNull LinearLayout llItemViewContainer,
      @NonNull RelativeLayout selectBar, @NonNull LinearLayout selectBarLay,
      @NonNull TextView selectBarText, @NonNull TextView selectBarTitle, @NonNull TextView tvCancel,
      @NonNull TextView tvNotice, @NonNull TextView tvTitle, @NonNull View vNoticeLine,
      @NonNull LinearLayout vTitleLine) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.bottomSpace = bottomSpace;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.llItemViewContainer = llItemViewContainer;
    this.selectBar = selectBar;
    this.selectBarLay = selectBarLay;
    this.selectBarText = selectBarText;
    this.selectBarTitle = selectBarTitle;
    this.tvCancel = tvCancel;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
    this.vNoticeLine = vNoticeLine;
    this.vTitleLine = vTitleLine;
  }

  /**
   * Narrows the View return type of ViewBinding to the LinearLayout that bind cast the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWgBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWgBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. Attaching happens below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_wg_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWgBottomDialogBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its field name.
    String missingId;
    missingId: {
      // Each name is stored before its lookup, so a break reports it. For example, a missing
      // select_bar ends the block at that step with "Missing required view with ID: selectBar".
      missingId = "backIcon";
      ImageView backIcon = (ImageView) rootView.findViewById(R.id.back_icon);
      if (backIcon == null) {
        break missingId;
      }

      missingId = "bottomSpace";
      // No cast here or for lineBottom, lineTop and vNoticeLine, so only presence is checked for
      // these four IDs.
      View bottomSpace = rootView.findViewById(R.id.bottom_space);
      if (bottomSpace == null) {
        break missingId;
      }

      missingId = "lineBottom";
      View lineBottom = rootView.findViewById(R.id.line_bottom);
      if (lineBottom == null) {
        break missingId;
      }

      missingId = "lineTop";
      View lineTop = rootView.findViewById(R.id.line_top);
      if (lineTop == null) {
        break missingId;
      }

      missingId = "llItemViewContainer";
      // Typed lookups like this one also throw ClassCastException when the view at the ID has a
      // different class.
      LinearLayout llItemViewContainer = (LinearLayout) rootView.findViewById(R.id.ll_item_view_container);
      if (llItemViewContainer == null) {
        break missingId;
      }

      missingId = "selectBar";
      RelativeLayout selectBar = (RelativeLayout) rootView.findViewById(R.id.select_bar);
      if (selectBar == null) {
        break missingId;
      }

      missingId = "selectBarLay";
      LinearLayout selectBarLay = (LinearLayout) rootView.findViewById(R.id.select_bar_lay);
      if (selectBarLay == null) {
        break missingId;
      }

      missingId = "selectBarText";
      TextView selectBarText = (TextView) rootView.findViewById(R.id.select_bar_text);
      if (selectBarText == null) {
        break missingId;
      }

      missingId = "selectBarTitle";
      TextView selectBarTitle = (TextView) rootView.findViewById(R.id.select_bar_title);
      if (selectBarTitle == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvNotice";
      TextView tvNotice = (TextView) rootView.findViewById(R.id.tv_notice);
      if (tvNotice == null) {
        break missingId;
      }

      missingId = "tvTitle";
      // findViewById returns the first match in the tree, so one tv_title view is found even if
      // the tree holds more than one.
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "vNoticeLine";
      View vNoticeLine = rootView.findViewById(R.id.v_notice_line);
      if (vNoticeLine == null) {
        break missingId;
      }

      missingId = "vTitleLine";
      LinearLayout vTitleLine = (LinearLayout) rootView.findViewById(R.id.v_title_line);
      if (vTitleLine == null) {
        break missingId;
      }

      // Reached only when all fourteen views exist. The root cast throws ClassCastException if the
      // bound view is not a LinearLayout.
      return new LayoutWgBottomDialogBinding((LinearLayout) rootView, backIcon, bottomSpace,
          lineBottom, lineTop, llItemViewContainer, selectBar, selectBarLay, selectBarText,
          selectBarTitle, tvCancel, tvNotice, tvTitle, vNoticeLine, vTitleLine);
    }
    // Reachable only through a break, so missingId always names the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
