/*
 * Wraps the dialog_batch_share_pause layout, exposing the LinearLayout root and seven children:
 * five TextViews and two LinearLayouts. bind resolves them in a fixed order and throws on the
 * first absent one. Both inflate overloads end in bind, so an instance never carries a missing
 * view.
 */
package com.elronor.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.share.R;

/**
 * View Binding实现类
 * 布局: dialog_batch_share_pause.xml
 */
public final class DialogBatchSharePauseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView goOn;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView netCheck;

  @NonNull
  public final TextView pauseTips;

  /**
   * wxIndex and wxIndexLay are looked up independently, so bind succeeds only if both IDs are
   * present, whether or not one sits inside the other.
   */
  @NonNull
  public final TextView wxIndex;

  @NonNull
  public final LinearLayout wxIndexLay;

  private DialogBatchSharePauseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView goOn, @NonNull LinearLayout mainLayout,
      @NonNull TextView netCheck, @NonNull TextView pauseTips, @NonNull TextView wxIndex,
      @NonNull LinearLayout wxIndexLay) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.goOn = goOn;
    this.mainLayout = mainLayout;
    this.netCheck = netCheck;
    this.pauseTips = pauseTips;
    this.wxIndex = wxIndex;
    this.wxIndexLay = wxIndexLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchSharePauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchSharePauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView yields the same tree as attaching
    // during inflation, but keeps the return value the layout root. addView needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_batch_share_pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchSharePauseBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // Setting id and missingId before each lookup keeps them describing the view currently being
      // searched for, which is what the throw reports on a break.
      id = R.id.cancel_btn;
      missingId = "cancelBtn";
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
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

      id = R.id.net_check;
      missingId = "netCheck";
      TextView netCheck = rootView.findViewById(id);
      if (netCheck == null) {
        break missingId;
      }

      id = R.id.pause_tips;
      missingId = "pauseTips";
      TextView pauseTips = rootView.findViewById(id);
      if (pauseTips == null) {
        break missingId;
      }

      id = R.id.wx_index;
      missingId = "wxIndex";
      TextView wxIndex = rootView.findViewById(id);
      if (wxIndex == null) {
        break missingId;
      }

      id = R.id.wx_index_lay;
      missingId = "wxIndexLay";
      LinearLayout wxIndexLay = rootView.findViewById(id);
      if (wxIndexLay == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be the LinearLayout root. Binding a child or
      // a wrapper view fails here with ClassCastException, after all lookups have succeeded.
      return new DialogBatchSharePauseBinding((LinearLayout) rootView, cancelBtn, goOn, mainLayout,
          netCheck, pauseTips, wxIndex, wxIndexLay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
