/*
 * Binds dialog_batch_share_progress, resolving an inner LinearLayout, three TextViews and a second
 * LinearLayout below the LinearLayout root. Callers either inflate the layout or pass an existing
 * view to bind. In both cases bind performs the ID lookups and constructs the object only when all
 * five succeed.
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
 * 布局: dialog_batch_share_progress.xml
 */
public final class DialogBatchShareProgressBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; its concrete type is fixed by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView progressDesc;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final TextView wxIndex;

  @NonNull
  public final LinearLayout wxIndexLay;

  private DialogBatchShareProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView progressDesc,
      @NonNull TextView progressTitle, @NonNull TextView wxIndex,
      @NonNull LinearLayout wxIndexLay) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.progressDesc = progressDesc;
    this.progressTitle = progressTitle;
    this.wxIndex = wxIndex;
    this.wxIndexLay = wxIndexLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchShareProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing can be attached, so attachToParent is passed as false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchShareProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false here; attachment, if requested, is done by addView so the
    // returned view stays the layout root.
    View root = inflater.inflate(R.layout.dialog_batch_share_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchShareProgressBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run mainLayout, progressDesc, progressTitle, wxIndex, wxIndexLay in that order. With
    // wx_index_lay alone missing, the four earlier lookups succeed and the message ends in
    // "wxIndexLay".
    missingId: {
      id = R.id.main_layout;
      missingId = "mainLayout";
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.progress_desc;
      missingId = "progressDesc";
      TextView progressDesc = rootView.findViewById(id);
      if (progressDesc == null) {
        break missingId;
      }

      id = R.id.progress_title;
      missingId = "progressTitle";
      TextView progressTitle = rootView.findViewById(id);
      if (progressTitle == null) {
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

      return new DialogBatchShareProgressBinding((LinearLayout) rootView, mainLayout, progressDesc,
          progressTitle, wxIndex, wxIndexLay);
    }
    // The only failure path: reaching this line means a break fired, so no partially built binding
    // is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
