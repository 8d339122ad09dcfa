/*
 * Gives typed access to the views of the dialog_svip_tip layout. inflate builds the view tree and
 * passes its root to bind, which looks up five child views by ID and stores them with the root in
 * one object. The root is then reached through getRoot and the children through public final
 * fields, which the private constructor sets once and nothing reassigns.
 */
package com.wg.live.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wg.live.view.R;

public final class DialogSvipTipBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, which returns the concrete
   * RelativeLayout type rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llHorBtnContainer;

  @NonNull
  public final TextView tvLeftBtn;

  @NonNull
  public final TextView tvRightBtn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBtnLine;

  private DialogSvipTipBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llHorBtnContainer, @NonNull TextView tvLeftBtn,
      @NonNull TextView tvRightBtn, @NonNull TextView tvTitle, @NonNull View vBtnLine) {
    this.rootView = rootView;
    this.llHorBtnContainer = llHorBtnContainer;
    this.tvLeftBtn = tvLeftBtn;
    this.tvRightBtn = tvRightBtn;
    this.tvTitle = tvTitle;
    this.vBtnLine = vBtnLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSvipTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root gets no parent-derived layout
    // params and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSvipTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the layout root that bind needs; the parent is still passed so the root's layout
    // params are resolved against it. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException after inflation has already run.
    View root = inflater.inflate(R.layout.dialog_svip_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSvipTipBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    // Lookups run in field order, so if both tvLeftBtn and tvTitle are absent the message is
    // "Missing required view with ID: tvLeftBtn" and tvTitle is never queried.
    missingId: {
      missingId = "llHorBtnContainer";
      LinearLayout llHorBtnContainer = rootView.findViewById(R.id.ll_hor_btn_container);
      if (llHorBtnContainer == null) {
        break missingId;
      }

      missingId = "tvLeftBtn";
      TextView tvLeftBtn = rootView.findViewById(R.id.tv_left_btn);
      if (tvLeftBtn == null) {
        break missingId;
      }

      missingId = "tvRightBtn";
      TextView tvRightBtn = rootView.findViewById(R.id.tv_right_btn);
      if (tvRightBtn == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "vBtnLine";
      View vBtnLine = rootView.findViewById(R.id.v_btn_line);
      if (vBtnLine == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException, and only after all five lookups have succeeded.
      return new DialogSvipTipBinding((RelativeLayout) rootView, llHorBtnContainer, tvLeftBtn,
          tvRightBtn, tvTitle, vBtnLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
