/*
 * Gives typed access to the dialog_batch_share layout: its LinearLayout root plus nine children,
 * among them a RecyclerView and a plain View. All construction passes through bind, whether it is
 * called on an existing view or reached from the inflate overloads. bind either returns a fully
 * populated instance or throws naming the first child it could not find. Fields are public and
 * final, so callers read the views straight off the binding but cannot swap them.
 */
package com.elronor.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elronor.share.R;

/**
 * View Binding实现类
 * 布局: dialog_batch_share.xml
 */
public final class DialogBatchShareBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 取消按钮
   */
  @NonNull
  public final TextView cancel;

  /**
   * 下载按钮
   */
  @NonNull
  public final LinearLayout llDownload;

  /**
   * 开启群聊按钮
   */
  @NonNull
  public final LinearLayout llOpenGroup;

  /**
   * Looked up under R.id.ll_share_select_wx and, like every child here, non-null once bind has
   * returned.
   */
  @NonNull
  public final LinearLayout llShareSelectWx;

  /**
   * 分享设置
   */
  @NonNull
  public final LinearLayout llShareSetting;

  /**
   * Resolved by ID rather than taken from the root, so it is a distinct view unless the root
   * itself carries main_layout, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * 分享按钮列表
   */
  @NonNull
  public final RecyclerView shareBtnList;

  /**
   * 标题
   */
  @NonNull
  public final TextView title;

  /**
   * Typed as View, so the lookup accepts any view class carrying the ID view_line.
   */
  @NonNull
  public final View viewLine;

  private DialogBatchShareBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout llDownload, @NonNull LinearLayout llOpenGroup,
      @NonNull LinearLayout llShareSelectWx, @NonNull LinearLayout llShareSetting,
      @NonNull LinearLayout mainLayout, @NonNull RecyclerView shareBtnList,
      @NonNull TextView title, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.llDownload = llDownload;
    this.llOpenGroup = llOpenGroup;
    this.llShareSelectWx = llShareSelectWx;
    this.llShareSetting = llShareSetting;
    this.mainLayout = mainLayout;
    this.shareBtnList = shareBtnList;
    this.title = title;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatchShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned unattached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatchShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_batch_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatchShareBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.cancel;
      missingId = "cancel";
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ll_download;
      missingId = "llDownload";
      LinearLayout llDownload = rootView.findViewById(id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.ll_open_group;
      missingId = "llOpenGroup";
      LinearLayout llOpenGroup = rootView.findViewById(id);
      if (llOpenGroup == null) {
        break missingId;
      }

      id = R.id.ll_share_select_wx;
      missingId = "llShareSelectWx";
      LinearLayout llShareSelectWx = rootView.findViewById(id);
      if (llShareSelectWx == null) {
        break missingId;
      }

      id = R.id.ll_share_setting;
      missingId = "llShareSetting";
      LinearLayout llShareSetting = rootView.findViewById(id);
      if (llShareSetting == null) {
        break missingId;
      }

      id = R.id.main_layout;
      missingId = "mainLayout";
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.share_btn_list;
      missingId = "shareBtnList";
      RecyclerView shareBtnList = rootView.findViewById(id);
      // The RecyclerView type is enforced only by the assignment. If the element with this ID were
      // another class, a ClassCastException would surface here rather than the missing-view
      // exception.
      if (shareBtnList == null) {
        break missingId;
      }

      id = R.id.title;
      missingId = "title";
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_line;
      missingId = "viewLine";
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new DialogBatchShareBinding((LinearLayout) rootView, cancel, llDownload, llOpenGroup,
          llShareSelectWx, llShareSetting, mainLayout, shareBtnList, title, viewLine);
    }
    // Reached only through a break, so missingId holds the name set just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
