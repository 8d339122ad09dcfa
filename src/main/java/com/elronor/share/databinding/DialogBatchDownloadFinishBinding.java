/*
 * Inflates or wraps the dialog_batch_download_finish layout and exposes its root plus three child
 * views as typed final fields. Callers go through one of the static inflate overloads or through
 * bind. Both paths end in bind, which looks up every child by ID. It then either builds the
 * instance through the private constructor or throws when a child is absent.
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
 * 布局: dialog_batch_download_finish.xml
 */
public final class DialogBatchDownloadFinishBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. bind casts the passed view to LinearLayout,
   * so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvShareWx;

  private DialogBatchDownloadFinishBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView tvFinish, @NonNull TextView tvShareWx) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.tvFinish = tvFinish;
    this.tvShareWx = tvShareWx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchDownloadFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchDownloadFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params. Attaching happens afterwards, and that
    // step needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_batch_download_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchDownloadFinishBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.main_layout;
      missingId = "mainLayout";
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      missingId = "tvFinish";
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_share_wx;
      missingId = "tvShareWx";
      TextView tvShareWx = rootView.findViewById(id);
      if (tvShareWx == null) {
        break missingId;
      }

      return new DialogBatchDownloadFinishBinding((LinearLayout) rootView, mainLayout, tvFinish,
          tvShareWx);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
