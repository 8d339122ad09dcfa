/*
 * Wraps the dialog_batch_share_bind layout in an object whose public final fields point at eight
 * child views: five TextViews, an ImageView, a RelativeLayout and an inner LinearLayout.
 * Construction runs only through bind, reached directly or through either inflate overload. bind
 * resolves the children one by one in alphabetical field order and stops at the first that is
 * missing. A finished instance therefore never holds a null view, and it keeps the same view
 * objects for its whole life.
 */
package com.elronor.share.databinding;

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

import com.elronor.share.R;

/**
 * View Binding实现类
 * 布局: dialog_batch_share_bind.xml
 */
public final class DialogBatchShareBindBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot hands back. It is kept private, unlike the
   * child fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindTips;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView empowerFlag;

  @NonNull
  public final RelativeLayout empowerLay;

  @NonNull
  public final TextView empowerWarningTips;

  @NonNull
  public final TextView goBuy;

  @NonNull
  public final TextView goOn;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Private so an instance can only come from bind, which has already checked that every argument
   * is non-null.
   */
  private DialogBatchShareBindBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bindTips, @NonNull TextView cancelBtn, @NonNull ImageView empowerFlag,
      @NonNull RelativeLayout empowerLay, @NonNull TextView empowerWarningTips,
      @NonNull TextView goBuy, @NonNull TextView goOn, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.bindTips = bindTips;
    this.cancelBtn = cancelBtn;
    this.empowerFlag = empowerFlag;
    this.empowerLay = empowerLay;
    this.empowerWarningTips = empowerWarningTips;
    this.goBuy = goBuy;
    this.goOn = goOn;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchShareBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchShareBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so this call returns its root view. When attachToParent is
    // true, the root is added to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.dialog_batch_share_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchShareBindBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Once any lookup returns null, the remaining ones are skipped. For example, a layout missing
    // both empower_lay and go_buy reports only empowerLay, since that lookup runs first.
    missingId: {
      id = R.id.bind_tips;
      missingId = "bindTips";
      TextView bindTips = rootView.findViewById(id);
      if (bindTips == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      missingId = "cancelBtn";
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.empower_flag;
      missingId = "empowerFlag";
      ImageView empowerFlag = rootView.findViewById(id);
      if (empowerFlag == null) {
        break missingId;
      }

      id = R.id.empower_lay;
      missingId = "empowerLay";
      RelativeLayout empowerLay = rootView.findViewById(id);
      if (empowerLay == null) {
        break missingId;
      }

      id = R.id.empower_warning_tips;
      missingId = "empowerWarningTips";
      TextView empowerWarningTips = rootView.findViewById(id);
      if (empowerWarningTips == null) {
        break missingId;
      }

      id = R.id.go_buy;
      missingId = "goBuy";
      TextView goBuy = rootView.findViewById(id);
      if (goBuy == null) {
        break missingId;
      }

      id = R.id.go_on;
      missingId = "goOn";
      TextView goOn = rootView.findViewById(id);
      if (goOn == null) {
        break missingId;
      }

      id = R.id.main_layout;
      missingId = "mainLayout";
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      return new DialogBatchShareBindBinding((LinearLayout) rootView, bindTips, cancelBtn,
          empowerFlag, empowerLay, empowerWarningTips, goBuy, goOn, mainLayout);
    }
    // The message uses the field-style name held in missingId, not the resource name. The
    // exception type is NullPointerException even though nothing was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
