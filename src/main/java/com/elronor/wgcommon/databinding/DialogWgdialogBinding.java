/*
 * Wraps the dialog_wgdialog layout: its LinearLayout root and 21 required children, which cover
 * text, buttons, an input field, icons, two Lottie animations, button containers, a Space and a
 * divider View. inflate builds the tree and always delegates to bind. bind looks up every child in
 * a fixed order and only constructs the holder once all of them are found. Every field is final
 * and assigned once, so a binding keeps pointing at the same views for its whole life.
 */
package com.elronor.wgcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public final class DialogWgdialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogLink;

  @NonNull
  public final TextView dialogLinkTv;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivCloseBtn;

  @NonNull
  public final ImageView ivTopIcon;

  @NonNull
  public final LottieAnimationView laBanner;

  @NonNull
  public final LottieAnimationView lavActivity;

  @NonNull
  public final LinearLayout llDialogContainer;

  @NonNull
  public final LinearLayout llHorBtnContainer;

  @NonNull
  public final LinearLayout llVerBtnContainer;

  @NonNull
  public final Space sTitleSpace;

  @NonNull
  public final TextView tvCancelBtn;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFirstBtn;

  @NonNull
  public final TextView tvLeftBtn;

  @NonNull
  public final TextView tvRightBtn;

  @NonNull
  public final TextView tvSecondBtn;

  @NonNull
  public final TextView tvSubContent;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so whatever class the layout uses under v_btn_line is accepted without a
   * cast.
   */
  @NonNull
  public final View vBtnLine;

  /**
   * Receives the views in the order bind finds them and performs no checks of its own, so the
   * non-null annotations rely on bind having verified each lookup.
   */
  private DialogWgdialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogLink, @NonNull TextView dialogLinkTv, @NonNull EditText etInput,
      @NonNull ImageView ivCloseBtn, @NonNull ImageView ivTopIcon,
      @NonNull LottieAnimationView laBanner, @NonNull LottieAnimationView lavActivity,
      @NonNull LinearLayout llDialogContainer, @NonNull LinearLayout llHorBtnContainer,
      @NonNull LinearLayout llVerBtnContainer, @NonNull Space sTitleSpace,
      @NonNull TextView tvCancelBtn, @NonNull TextView tvDesc, @NonNull TextView tvFirstBtn,
      @NonNull TextView tvLeftBtn, @NonNull TextView tvRightBtn, @NonNull TextView tvSecondBtn,
      @NonNull TextView tvSubContent, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull View vBtnLine) {
    this.rootView = rootView;
    this.dialogLink = dialogLink;
    this.dialogLinkTv = dialogLinkTv;
    this.etInput = etInput;
    this.ivCloseBtn = ivCloseBtn;
    this.ivTopIcon = ivTopIcon;
    this.laBanner = laBanner;
    this.lavActivity = lavActivity;
    this.llDialogContainer = llDialogContainer;
    this.llHorBtnContainer = llHorBtnContainer;
    this.llVerBtnContainer = llVerBtnContainer;
    this.sTitleSpace = sTitleSpace;
    this.tvCancelBtn = tvCancelBtn;
    this.tvDesc = tvDesc;
    this.tvFirstBtn = tvFirstBtn;
    this.tvLeftBtn = tvLeftBtn;
    this.tvRightBtn = tvRightBtn;
    this.tvSecondBtn = tvSecondBtn;
    this.tvSubContent = tvSubContent;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vBtnLine = vBtnLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWgdialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the root then carries no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWgdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the root while
    // returning the root itself. The manual addView below is the only attach step, and it requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wgdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWgdialogBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // On a failed lookup, the labeled block records the field name and breaks straight to the
    // throw. The throw is unreachable otherwise, because the block ends in a return.
    missingId: {
      id = R.id.dialog_link;
      // Each findViewById call searches rootView and its descendants. If a view with the right ID
      // has a different class, the cast throws ClassCastException here instead of the
      // NullPointerException below.
      LinearLayout dialogLink = (LinearLayout) rootView.findViewById(id);
      if (dialogLink == null) {
        missingId = "dialogLink";
        break missingId;
      }

      id = R.id.dialog_link_tv;
      TextView dialogLinkTv = (TextView) rootView.findViewById(id);
      if (dialogLinkTv == null) {
        missingId = "dialogLinkTv";
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = (EditText) rootView.findViewById(id);
      if (etInput == null) {
        missingId = "etInput";
        break missingId;
      }

      id = R.id.iv_close_btn;
      ImageView ivCloseBtn = (ImageView) rootView.findViewById(id);
      if (ivCloseBtn == null) {
        missingId = "ivCloseBtn";
        break missingId;
      }

      id = R.id.iv_top_icon;
      ImageView ivTopIcon = (ImageView) rootView.findViewById(id);
      if (ivTopIcon == null) {
        missingId = "ivTopIcon";
        break missingId;
      }

      id = R.id.la_banner;
      // The two Lottie lookups cast to LottieAnimationView, so the layout must declare that class
      // or a subclass under la_banner and lav_activity.
      LottieAnimationView laBanner = (LottieAnimationView) rootView.findViewById(id);
      if (laBanner == null) {
        missingId = "laBanner";
        break missingId;
      }

      id = R.id.lav_activity;
      LottieAnimationView lavActivity = (LottieAnimationView) rootView.findViewById(id);
      if (lavActivity == null) {
        missingId = "lavActivity";
        break missingId;
      }

      id = R.id.ll_dialog_container;
      LinearLayout llDialogContainer = (LinearLayout) rootView.findViewById(id);
      if (llDialogContainer == null) {
        missingId = "llDialogContainer";
        break missingId;
      }

      id = R.id.ll_hor_btn_container;
      LinearLayout llHorBtnContainer = (LinearLayout) rootView.findViewById(id);
      if (llHorBtnContainer == null) {
        missingId = "llHorBtnContainer";
        break missingId;
      }

      id = R.id.ll_ver_btn_container;
      LinearLayout llVerBtnContainer = (LinearLayout) rootView.findViewById(id);
      if (llVerBtnContainer == null) {
        missingId = "llVerBtnContainer";
        break missingId;
      }

      id = R.id.s_title_space;
      // A Space is a real view in the hierarchy, so it is found and checked like the others.
      Space sTitleSpace = (Space) rootView.findViewById(id);
      if (sTitleSpace == null) {
        missingId = "sTitleSpace";
        break missingId;
      }

      id = R.id.tv_cancel_btn;
      TextView tvCancelBtn = (TextView) rootView.findViewById(id);
      if (tvCancelBtn == null) {
        missingId = "tvCancelBtn";
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        missingId = "tvDesc";
        break missingId;
      }

      id = R.id.tv_first_btn;
      TextView tvFirstBtn = (TextView) rootView.findViewById(id);
      if (tvFirstBtn == null) {
        missingId = "tvFirstBtn";
        break missingId;
      }

      id = R.id.tv_left_btn;
      TextView tvLeftBtn = (TextView) rootView.findViewById(id);
      if (tvLeftBtn == null) {
        missingId = "tvLeftBtn";
        break missingId;
      }

      id = R.id.tv_right_btn;
      TextView tvRightBtn = (TextView) rootView.findViewById(id);
      if (tvRightBtn == null) {
        missingId = "tvRightBtn";
        break missingId;
      }

      id = R.id.tv_second_btn;
      TextView tvSecondBtn = (TextView) rootView.findViewById(id);
      if (tvSecondBtn == null) {
        missingId = "tvSecondBtn";
        break missingId;
      }

      id = R.id.tv_sub_content;
      TextView tvSubContent = (TextView) rootView.findViewById(id);
      if (tvSubContent == null) {
        missingId = "tvSubContent";
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = (TextView) rootView.findViewById(id);
      if (tvSubTitle == null) {
        missingId = "tvSubTitle";
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      id = R.id.v_btn_line;
      // No cast is applied, so this lookup can only fail by the ID being absent.
      View vBtnLine = rootView.findViewById(id);
      if (vBtnLine == null) {
        missingId = "vBtnLine";
        break missingId;
      }

      // The root is cast to LinearLayout only after all 21 children are found. A root of another
      // type therefore fails with ClassCastException at this point.
      return new DialogWgdialogBinding((LinearLayout) rootView, dialogLink, dialogLinkTv, etInput,
          ivCloseBtn, ivTopIcon, laBanner, lavActivity, llDialogContainer, llHorBtnContainer,
          llVerBtnContainer, sTitleSpace, tvCancelBtn, tvDesc, tvFirstBtn, tvLeftBtn, tvRightBtn,
          tvSecondBtn, tvSubContent, tvSubTitle, tvTitle, vBtnLine);
    }
    // Only the first absent ID in lookup order is reported. For example, if both tv_title and
    // v_btn_line are absent, the message names only tvTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
