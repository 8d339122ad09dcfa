/*
 * Holds typed references to the views of dialog_batch_download_progress: a LinearLayout root, an
 * inner LinearLayout and two TextViews. Both inflate overloads funnel into bind, so every instance
 * has all three children resolved and none of its fields is null.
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
 * 布局: dialog_batch_download_progress.xml
 */
public final class DialogBatchDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView progressDesc;

  @NonNull
  public final TextView progressTitle;

  private DialogBatchDownloadProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView progressDesc,
      @NonNull TextView progressTitle) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.progressDesc = progressDesc;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own XML layout parameters are not applied and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_batch_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchDownloadProgressBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step records the ID and field name before its lookup. A null result breaks out of the
    // labelled block, so the exception after it names the first missing view. For example, a
    // layout lacking progress_title but holding the others yields "Missing required view with ID:
    // progressTitle".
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

      // Children are only searched for, not checked for position, so any descendant with a
      // matching ID is accepted. The cast requires the root itself to be a LinearLayout.
      return new DialogBatchDownloadProgressBinding((LinearLayout) rootView, mainLayout,
          progressDesc, progressTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
