/*
 * Binds dialog_batch_share_finish, exposing seven child views, five TextViews and two
 * LinearLayouts, next to the LinearLayout root. The static inflate overloads create the view tree
 * and delegate to bind. bind looks children up in a fixed order and hands them to the private
 * constructor only when all seven were found.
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
 * 布局: dialog_batch_share_finish.xml
 */
public final class DialogBatchShareFinishBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field was found from it by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView finishBtn;

  @NonNull
  public final TextView finishDesc;

  @NonNull
  public final TextView finishTitle;

  @NonNull
  public final TextView goOn;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView shareSetting;

  @NonNull
  public final LinearLayout svipLay;

  /**
   * Arguments are positional and five share the TextView type, so swapping two of them would still
   * compile and silently mix up the views.
   */
  private DialogBatchShareFinishBinding(@NonNull LinearLayout rootView,
      @NonNull TextView finishBtn, @NonNull TextView finishDesc, @NonNull TextView finishTitle,
      @NonNull TextView goOn, @NonNull LinearLayout mainLayout, @NonNull TextView shareSetting,
      @NonNull LinearLayout svipLay) {
    this.rootView = rootView;
    this.finishBtn = finishBtn;
    this.finishDesc = finishDesc;
    this.finishTitle = finishTitle;
    this.goOn = goOn;
    this.mainLayout = mainLayout;
    this.shareSetting = shareSetting;
    this.svipLay = svipLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchShareFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, giving a detached root whose XML layout params are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchShareFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still inflating unattached lets the root's layout_width and
    // layout_height be honoured without inflate returning the parent instead.
    View root = inflater.inflate(R.layout.dialog_batch_share_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchShareFinishBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A labelled block stands in for nested ifs: each failed lookup jumps past the return to the
    // throw. If finish_title alone is absent, finishBtn and finishDesc are found first and the
    // exception text ends in "finishTitle".
    missingId: {
      id = R.id.finish_btn;
      missingId = "finishBtn";
      TextView finishBtn = rootView.findViewById(id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.finish_desc;
      missingId = "finishDesc";
      TextView finishDesc = rootView.findViewById(id);
      if (finishDesc == null) {
        break missingId;
      }

      id = R.id.finish_title;
      missingId = "finishTitle";
      TextView finishTitle = rootView.findViewById(id);
      if (finishTitle == null) {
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

      id = R.id.share_setting;
      missingId = "shareSetting";
      TextView shareSetting = rootView.findViewById(id);
      if (shareSetting == null) {
        break missingId;
      }

      id = R.id.svip_lay;
      missingId = "svipLay";
      LinearLayout svipLay = rootView.findViewById(id);
      if (svipLay == null) {
        break missingId;
      }

      return new DialogBatchShareFinishBinding((LinearLayout) rootView, finishBtn, finishDesc,
          finishTitle, goOn, mainLayout, shareSetting, svipLay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
