/*
 * Builds and shows a styled modal dialog whose parts (title, subtitle, description, horizontal or
 * vertical buttons, a link row, Lottie banners, a top icon and an optional text input) are each
 * switched on or off by values collected in a Builder. Builder setters only store values; create()
 * then inflates the layout, decides every view's text and visibility from those values, wires
 * click handlers and returns the dialog without showing it. Every button handler dismisses the
 * dialog before calling the caller's listener, and only while the context is an Activity that is
 * not finishing. show() applies the same Activity check before displaying.
 */
package com.elronor.wgwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.wgcommon.R;

public class WgDialog extends Dialog {
    /**
     * Each of these callbacks receives the clicked view and the dialog. create always passes the
     * WgDialog it built as the dialog argument.
     */
    public interface DialogLeftClickListener {
        void onClick(View view, Dialog dialog);
    }

    public interface DialogRightClickListener {
        void onClick(View view, Dialog dialog);
    }

    public interface DialogVerFirstClickListener {
        void onClick(View view, Dialog dialog);
    }

    public interface DialogVerSecondClickListener {
        void onClick(View view, Dialog dialog);
    }

    /**
     * Called on every edit of the input field with the field's full current text, not just the
     * changed part.
     */
    public interface GetEditTextStrListener {
        void onTextChanged(String content);
    }

    public interface DialogDescClickListener {
        void onClick(View view, Dialog dialog);
    }

    public interface DialogSubTitleClickListener {
        void onClick(View view, Dialog dialog);
    }

    /** Right (or left) button listener that is handed the WgDialog itself. */
    public interface OnClickListener extends DialogLeftClickListener, DialogRightClickListener {
        /**
         * Implementing only this method is enough to use one object as both a left and a right
         * button listener. Both parent interfaces declare the same onClick(View, Dialog)
         * signature, so the single default below covers both.
         */
        void onClick(View view, WgDialog dialog);

        /**
         * Bridges the generic callback to the typed one. The cast needs the dialog to be a
         * WgDialog, and create always passes one.
         */
        @Override
        default void onClick(View view, Dialog dialog) {
            onClick(view, (WgDialog) dialog);
        }
    }

    /**
     * Typed left-button callback. The default below forwards the generic onClick to onLeftClick.
     */
    public interface OnLeftBtnClickListener extends DialogLeftClickListener {
        void onLeftClick(View view, WgDialog dialog);

        @Override
        default void onClick(View view, Dialog dialog) {
            onLeftClick(view, (WgDialog) dialog);
        }
    }

    /**
     * Typed callback for the second vertical button. It can be passed to
     * setVerSecondClickListener, and also to the cancel and link setters, which take the same
     * interface.
     */
    public interface OnVerSecondBtnClickListener extends DialogVerSecondClickListener {
        void onSecondClick(View view, WgDialog dialog);

        @Override
        default void onClick(View view, Dialog dialog) {
            onSecondClick(view, (WgDialog) dialog);
        }
    }

    /**
     * Kept so show() can check whether the host is a finishing Activity.
     */
    private Context mContext;

    public WgDialog(Context context) {
        super(context);

        mContext = context;
    }

    /**
     * create uses this constructor with the WgDialog style.
     */
    public WgDialog(Context context, int themeResId) {
        super(context, themeResId);

        mContext = context;
    }

    protected WgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mContext = context;
    }

    /**
     * With a non-Activity context, or an Activity that is finishing, nothing is shown and the call
     * returns silently.
     */
    @Override
    public void show() {
        // 只在宿主 Activity 未结束时显示
        if (mContext instanceof Activity) {
            if(!((Activity) mContext).isFinishing()){
                super.show();
            }
        }
    }

    /**
     * Collects settings in fields and applies them only in create(), so setters may be called in
     * any order except where noted. Calling create() twice gives two independent dialogs built
     * from the same settings.
     */
    public static class Builder {
        private final Context mContext;
        private String subContent;
        private SpannableString subSpan;
        private int subTextColor;
        private String title;
        private String subTitle;
        private String desc;
        private String leftBtnText;
        private DialogLeftClickListener dialogLeftClickListener;
        private String rightBtnText;
        private DialogRightClickListener dialogRightClickListener;
        private String verFirstBtnText;
        private String verSecondBtnText;
        private DialogVerFirstClickListener mDialogVerFirstClickListener;
        private DialogVerSecondClickListener mDialogVerSecondClickListener;
        /**
         * The cancel and link listeners reuse the second-button interface, so the same listener
         * type serves all three.
         */
        private DialogVerSecondClickListener mDialogVerCancelClickListener;
        private DialogVerSecondClickListener mDialogLinkClickListener;
        private String activityAssertName;
        private String bannerAssertName;
        private DialogDescClickListener dialogDescClickListener;
        private SpannableString subSpanTitle;
        private DialogSubTitleClickListener dialogSubTitleClickListener;
        private boolean isActivity = false;
        /**
         * For every color field, 0 means "not set" and keeps the color defined by the layout.
         */
        private int leftBtnTextColor = 0;
        private int rightBtnTextColor = 0;
        /**
         * Color the right button switches to while the input field holds text. It only has an
         * effect when the edit view is shown.
         */
        private int changedRightBtnTextColor = 0;
        private int verFirstBtnTextColor;
        private String verCancelBtnText;
        private String dialogLinkTv;
        /**
         * 0 means no icon, and the icon view is hidden.
         */
        private int topIcon;
        private int verCancelBtnTextColor;
        private int verSecondBtnTextColor;
        private boolean showCloseBtn = false;
        private boolean showVer3Btn = false;
        private boolean showEditView = false;
        /**
         * Only values above 0 are applied, so both this default and 0 leave the layout's gravity
         * in place.
         */
        private int titleGravity = -1;
        /**
         * When false, the key listener set in create swallows the back key.
         */
        private boolean enableBackPress = true;
        private GetEditTextStrListener mGetEditTextStrListener;
        /**
         * Only checked together with showEditView. When both are set, the right button does
         * nothing while the input is empty.
         */
        private boolean checkInput = false;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A span set here wins over setSubTitle's plain text when both are given.
         */
        public Builder setSubTitleSpan(SpannableString span){
            subSpan = span;
            return this;
        }

        public Builder setSubTextColor(int color) {
            this.subTextColor = color;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setSubContent(String content){
            subContent = content;
            return this;
        }

        /**
         * Replaces whatever setSubTitleSpan or setSubTitle put in the subtitle view. It also makes
         * the subtitle clickable, and a click dismisses the dialog.
         */
        public Builder setSubSpanTitle(SpannableString span) {
            subSpanTitle = span;
            return this;
        }

        public Builder setDialogSubTitleClickListener(DialogSubTitleClickListener listener) {
            dialogSubTitleClickListener = listener;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Unlike the buttons, a description click does not dismiss the dialog; the listener must
         * close it if needed.
         */
        public Builder setDialogDescClickListener(DialogDescClickListener listener) {
            dialogDescClickListener = listener;
            return this;
        }

        public Builder setLeftBtnText(String text) {
            this.leftBtnText = text;
            return this;
        }

        public Builder setLeftBtnTextColor(int color) {
            this.leftBtnTextColor = color;
            return this;
        }

        public Builder setLeftBtnClickListener(DialogLeftClickListener listener) {
            this.dialogLeftClickListener = listener;
            return this;
        }

        public Builder setRightBtnText(String text) {
            this.rightBtnText = text;
            return this;
        }

        public Builder setRightBtnTextColor(int color) {
            this.rightBtnTextColor = color;
            return this;
        }

        /**
         * Applied by the input watcher: non-empty text switches to this color, and empty text
         * switches back to rightBtnTextColor.
         */
        public Builder setChangedRightBtnTextColor(int color) {
            this.changedRightBtnTextColor = color;
            return this;
        }

        public Builder setRightBtnClickListener(DialogRightClickListener listener) {
            this.dialogRightClickListener = listener;
            return this;
        }

        /**
         * Takes an android.view.Gravity value for the title text only.
         */
        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setVerFirstBtnText(String text) {
            this.verFirstBtnText = text;
            return this;
        }

        public Builder setVerFirstBtnTextColor(int color) {
            this.verFirstBtnTextColor = color;
            return this;
        }

        public Builder setVerSecondBtnText(String text) {
            this.verSecondBtnText = text;
            return this;
        }

        /**
         * If never set or empty, the cancel button shows a fixed Chinese default label instead of
         * hiding.
         */
        public Builder setVerCancelBtnText(String text) {
            this.verCancelBtnText = text;
            return this;
        }

        public Builder setVerCancelBtnTextColor(int color) {
            this.verCancelBtnTextColor = color;
            return this;
        }

        public Builder setVerSecondBtnTextColor(int color) {
            this.verSecondBtnTextColor = color;
            return this;
        }

        public Builder setVerFirstClickListener(DialogVerFirstClickListener listener) {
            this.mDialogVerFirstClickListener = listener;
            return this;
        }

        public Builder setVerSecondClickListener(DialogVerSecondClickListener listener) {
            this.mDialogVerSecondClickListener = listener;
            return this;
        }
        public Builder setVerCancelClickListener(DialogVerSecondClickListener listener) {
            this.mDialogVerCancelClickListener = listener;
            return this;
        }

        public Builder setDialogLinkClickListener(DialogVerSecondClickListener listener) {
            this.mDialogLinkClickListener = listener;
            return this;
        }

        /**
         * Also turns on the close button. A later showCloseBtn(false) call overrides that; an
         * earlier one is overwritten here.
         */
        public Builder isActivityDialog(boolean isActivity) {
            this.isActivity = isActivity;
            this.showCloseBtn = true;
            return this;
        }

        public Builder setActivityAssert(String activityAssertName) {
            this.activityAssertName = activityAssertName;
            return this;
        }

        public Builder setDialogLinkTv(String text) {
            this.dialogLinkTv = text;
            return this;
        }

        public Builder setBannerAssert(String bannerAssertName) {
            this.bannerAssertName = bannerAssertName;
            return this;
        }

        public Builder setTopIcon(int resId) {
            this.topIcon = resId;
            return this;
        }

        /**
         * Calling this after isActivityDialog is the only way to hide the close button on an
         * activity dialog.
         */
        public Builder showCloseBtn(boolean show) {
            this.showCloseBtn = show;
            return this;
        }
        /**
         * Swaps the horizontal left and right buttons for the vertical first, second and cancel
         * stack. There is no setter to turn it back off.
         */
        public Builder showVer3Btn() {
            this.showVer3Btn = true;
            return this;
        }
        /**
         * Disabling this leaves no back-key way out. Touches outside are already ignored, so the
         * dialog closes only through its own buttons.
         */
        public Builder setEnableBackPress(boolean enable) {
            this.enableBackPress = enable;
            return this;
        }

        /**
         * Shows and focuses the input field. The listener may be null; the text watcher is still
         * attached for the right-button color switch.
         */
        public Builder showEditView(GetEditTextStrListener listener) {
            this.showEditView = true;
            this.mGetEditTextStrListener = listener;
            return this;
        }

        /**
         * Reports the stored flag only; it does not look at any created dialog.
         */
        public boolean isCheckInput() {
            return checkInput;
        }

        /**
         * Has no effect unless showEditView was also called.
         */
        public Builder setCheckInput(boolean checkInput) {
            this.checkInput = checkInput;
            return this;
        }

        /**
         * Each view is configured once here from the Builder fields. Later setter calls do not
         * change a dialog already created.
         */
        public WgDialog create() {
            final WgDialog dialog = new WgDialog(mContext, R.style.WgDialog);
            // Touches outside the dialog never cancel it. Together with setEnableBackPress(false),
            // only the dialog's own buttons can close it.
            dialog.setCanceledOnTouchOutside(false);
            View layout = View.inflate(mContext, R.layout.dialog_wgdialog, null);
            LottieAnimationView lavActivity = layout.findViewById(R.id.lav_activity);
            LottieAnimationView la_banner = layout.findViewById(R.id.la_banner);
            LinearLayout llContainer = layout.findViewById(R.id.ll_dialog_container);
            ImageView ivTopIcon = layout.findViewById(R.id.iv_top_icon);
            TextView tvTitle = layout.findViewById(R.id.tv_title);
            TextView tvSubContent = layout.findViewById(R.id.tv_sub_content);
            Space sSpace = layout.findViewById(R.id.s_title_space);
            TextView tvSubTitle = layout.findViewById(R.id.tv_sub_title);
            TextView tvDesc = layout.findViewById(R.id.tv_desc);
            TextView tvLeftBtn = layout.findViewById(R.id.tv_left_btn);
            View vBtnLine = layout.findViewById(R.id.v_btn_line);
            TextView tvRightBtn = layout.findViewById(R.id.tv_right_btn);
            ImageView ivCloseBtn = layout.findViewById(R.id.iv_close_btn);
            LinearLayout llHorBtnContainer = layout.findViewById(R.id.ll_hor_btn_container);
            LinearLayout llVerBtnContainer = layout.findViewById(R.id.ll_ver_btn_container);
            TextView tv_first_btn = layout.findViewById(R.id.tv_first_btn);
            TextView tv_second_btn = layout.findViewById(R.id.tv_second_btn);
            TextView tv_cancel_btn = layout.findViewById(R.id.tv_cancel_btn);
            LinearLayout dialog_link = layout.findViewById(R.id.dialog_link);
            TextView dialog_link_tv = layout.findViewById(R.id.dialog_link_tv);
            EditText et_input = layout.findViewById(R.id.et_input);

            // Content must be set before getWindow() is used below, so the window's background is
            // replaced after the layout is attached.
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
            }


            // 添加出现动画效果
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0.8f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0.8f, 1.0f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0.0f, 1.0f);

            // The animation starts while create runs, not when show is called. If show is delayed,
            // part or all of the 300 ms fade and scale may already be over.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.setDuration(300);
            animatorSet.start();

            // The container follows isActivity. The Lottie view's visibility set here is
            // overwritten below by the activityAssertName check, so only that asset decides
            // whether it shows.
            lavActivity.setVisibility(isActivity?View.VISIBLE:View.GONE);
            llContainer.setVisibility(!isActivity?View.VISIBLE:View.GONE);

            // The banner plays only when an asset name is given. An empty string counts as absent,
            // the same as null.
            if (!TextUtils.isEmpty(bannerAssertName)) {
                la_banner.setVisibility(View.VISIBLE);
                la_banner.setAnimation(bannerAssertName);
                la_banner.playAnimation();
            } else {
                la_banner.setVisibility(View.GONE);
            }
            // Example: setTopIcon(0), or never calling it, hides the icon view.
            if (topIcon != 0) {
                ivTopIcon.setImageResource(topIcon);
                ivTopIcon.setVisibility(View.VISIBLE);
            }else {
                ivTopIcon.setVisibility(View.GONE);
            }
            // Final say on the activity animation: a named asset shows and plays it even when
            // isActivity is false.
            if (!TextUtils.isEmpty(activityAssertName)) {
                lavActivity.setAnimation(activityAssertName);
                lavActivity.playAnimation();
                lavActivity.setVisibility(View.VISIBLE);
            } else {
                lavActivity.setVisibility(View.GONE);
            }


            // With a title, the subtitle gets a secondary color. Without one, the subtitle takes
            // the title's role: a darker color, 16sp text and wider margins.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvSubTitle.setTextColor(Color.parseColor("#6E7382"));
            } else {
                tvTitle.setVisibility(View.GONE);
                tvSubTitle.setTextColor(Color.parseColor("#1E2028"));
                tvSubTitle.setTextSize(16);
                // Margins are changed on the existing LayoutParams objects in place. The
                // subtitle's context is used for the dp-to-pixel conversion for both views, e.g.
                // 8dp on a 3x screen gives 24px.
                LinearLayout.LayoutParams paramsContent = (LinearLayout.LayoutParams) tvSubTitle.getLayoutParams();
                paramsContent.topMargin = CommonUtils.dip2px(tvSubTitle.getContext(), 8);
                paramsContent.bottomMargin = CommonUtils.dip2px(tvSubTitle.getContext(), 8);
                LinearLayout.LayoutParams paramsDesc = (LinearLayout.LayoutParams) tvDesc.getLayoutParams();
                paramsDesc.topMargin = CommonUtils.dip2px(tvSubTitle.getContext(), 4);
                paramsDesc.bottomMargin = CommonUtils.dip2px(tvSubTitle.getContext(), 8);
            }

            // Example: the default -1 and 0 both skip this, so the layout's own gravity stays.
            if (titleGravity > 0) {
                tvTitle.setGravity(titleGravity);
            }

            // Precedence is span first, then plain text, else hidden. TextUtils.isEmpty treats a
            // null or zero-length span as absent.
            if (!TextUtils.isEmpty(subSpan)) {
                tvSubTitle.setText(subSpan);
            } else if (!TextUtils.isEmpty(subTitle)) {
                tvSubTitle.setText(subTitle);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(subContent)) {
                tvSubContent.setText(subContent);

            } else {
                tvSubContent.setVisibility(View.GONE);
            }

            // Runs after the title branch, so a custom color overrides the color picked there in
            // both cases.
            if (subTextColor != 0) {
                tvSubTitle.setTextColor(subTextColor);
            }

            // Checks the plain subTitle only, so a subtitle given only as a span still counts as
            // missing here and the spacer is hidden.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle)) {
                sSpace.setVisibility(View.GONE);
            }

            // Runs after the subtitle logic above. It forces both the spacer and the subtitle
            // visible again even if they were just hidden, and replaces the text.
            if (!TextUtils.isEmpty(subSpanTitle)) {
                sSpace.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subSpanTitle);
                tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof Activity) {
                            if(!((Activity) mContext).isFinishing()){
                                dialog.dismiss();
                            }
                        }
                        if (dialogSubTitleClickListener != null) {
                            dialogSubTitleClickListener.onClick(v, dialog);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // The description is clickable only when it has text. An empty description is hidden,
            // and its listener is never attached.
            if (!TextUtils.isEmpty(desc)) {

                tvDesc.setText(desc);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogDescClickListener != null) {
                            dialogDescClickListener.onClick(v, dialog);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            // Each horizontal button is hidden when its text is empty. Its click handler is still
            // attached below but cannot be reached.
            if (!TextUtils.isEmpty(leftBtnText)) {
                tvLeftBtn.setText(leftBtnText);
            } else {
                tvLeftBtn.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(rightBtnText)) {
                tvRightBtn.setText(rightBtnText);
            } else {
                tvRightBtn.setVisibility(View.GONE);
            }
            // The divider shows only when both buttons have text. Example: left "No" with no right
            // text hides the right button and the divider, leaving one button.
            if (TextUtils.isEmpty(leftBtnText) || TextUtils.isEmpty(rightBtnText)) {
                vBtnLine.setVisibility(View.GONE);
            }

            // Colors apply regardless of whether the button is visible.
            if (leftBtnTextColor != 0) {
                tvLeftBtn.setTextColor(leftBtnTextColor);
            }

            if (rightBtnTextColor != 0) {
                tvRightBtn.setTextColor(rightBtnTextColor);
            }

            // The vertical buttons follow the same rule: empty text hides the button.
            if (!TextUtils.isEmpty(verFirstBtnText)) {
                tv_first_btn.setText(verFirstBtnText);
            } else {
                tv_first_btn.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(verSecondBtnText)) {
                tv_second_btn.setText(verSecondBtnText);
            } else {
                tv_second_btn.setVisibility(View.GONE);
            }

            // The link row shows only when it has text. Its click handler is attached either way.
            if (TextUtils.isEmpty(dialogLinkTv)) {
                dialog_link.setVisibility(View.GONE);
            } else {
                dialog_link_tv.setText(dialogLinkTv);
                dialog_link.setVisibility(View.VISIBLE);
            }
            // Like the buttons, a link click dismisses first and then calls its listener.
            dialog_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        if(!((Activity) mContext).isFinishing()){
                            dialog.dismiss();
                        }
                    }
                    if (mDialogLinkClickListener != null) {
                        mDialogLinkClickListener.onClick(v, dialog);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The cancel button never hides for lack of text; it falls back to the fixed label.
            if (!TextUtils.isEmpty(verCancelBtnText)) {
                tv_cancel_btn.setText(verCancelBtnText);
            } else {
                tv_cancel_btn.setText("取消");
            }

            if (verCancelBtnTextColor != 0) {
                tv_cancel_btn.setTextColor(verCancelBtnTextColor);
            }


            // Every button handler runs in the same order: dismiss, then the caller's listener,
            // then click tracking. The listener therefore gets a dialog that is already dismissed,
            // and can show it again if it needs to.
            tvLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mContext instanceof Activity) {
                                if(!((Activity) mContext).isFinishing()){
                                    dialog.dismiss();
                                }
                            }
                            if (dialogLeftClickListener != null) {
                                dialogLeftClickListener.onClick(v, dialog);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }
            );
            tvRightBtn.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // With input checking on and the field empty, the
                                                  // click is tracked but nothing else happens: no
                                                  // dismiss and no listener. Only zero-length text
                                                  // counts as empty, so a single space lets the click
                                                  // through.
                                                  if(checkInput && showEditView){
                                                      String content = et_input.getText().toString();
                                                      if(TextUtils.isEmpty(content)){
                                                          SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                          return;
                                                      }
                                                  }
                                                  // The dismiss is skipped when the Activity is
                                                  // finishing or the context is not an Activity. The
                                                  // listener still runs either way.
                                                  if (mContext instanceof Activity) {
                                                      if(!((Activity) mContext).isFinishing()){
                                                          dialog.dismiss();
                                                      }
                                                  }
                                                  if (dialogRightClickListener != null) {
                                                      dialogRightClickListener.onClick(v, dialog);
                                                  }
                                                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                              }
                                          }
            );

            // The close button only dismisses; no listener is attached to it.
            ivCloseBtn.setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
            ivCloseBtn.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  if (mContext instanceof Activity) {
                                                      if(!((Activity) mContext).isFinishing()){
                                                          dialog.dismiss();
                                                      }
                                                  }
                                                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                              }
                                          }
            );

            // Without showVer3Btn the containers keep the visibility given in the layout.
            if(showVer3Btn){
                llHorBtnContainer.setVisibility(View.GONE);
                llVerBtnContainer.setVisibility(View.VISIBLE);
            }

            tv_first_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mContext instanceof Activity) {
                                                        if(!((Activity) mContext).isFinishing()){
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                    if (mDialogVerFirstClickListener != null) {
                                                        mDialogVerFirstClickListener.onClick(v, dialog);
                                                    }
                                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                }
                                            }
            );

            tv_second_btn.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (mContext instanceof Activity) {
                                                         if(!((Activity) mContext).isFinishing()){
                                                             dialog.dismiss();
                                                         }
                                                     }
                                                     if (mDialogVerSecondClickListener != null) {
                                                         mDialogVerSecondClickListener.onClick(v, dialog);
                                                     }
                                                     SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                 }
                                             }
            );

            tv_cancel_btn.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (mContext instanceof Activity) {
                                                         if(!((Activity) mContext).isFinishing()){
                                                             dialog.dismiss();
                                                         }
                                                     }
                                                     if (mDialogVerCancelClickListener != null) {
                                                         mDialogVerCancelClickListener.onClick(v, dialog);
                                                     }
                                                     SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                 }
                                             }
            );

            // Focus is requested on the field, but the keyboard is not opened here.
            if (showEditView) {
                et_input.setVisibility(View.VISIBLE);
                et_input.setFocusableInTouchMode(true);
                et_input.setFocusable(true);
                et_input.requestFocus();
                et_input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Forwards the whole current text, so the caller does not need to rebuild
                        // it from start and count.
                        if (mGetEditTextStrListener != null) {
                            mGetEditTextStrListener.onTextChanged(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Only active when a changed color was set. Example: typing "a" sets
                        // changedRightBtnTextColor, and deleting it sets rightBtnTextColor back,
                        // even if that is still 0.
                        if (changedRightBtnTextColor != 0) {
                            String textVal = editable.toString();
                            tvRightBtn.setTextColor(TextUtils.isEmpty(textVal) ? rightBtnTextColor : changedRightBtnTextColor);
                        }
                    }
                });
            }

            // 处理返回键拦截
            dialog.setOnKeyListener((v, keyCode, event) -> {
                // Returning true consumes both the key-down and key-up events, so the dialog stays
                // open. Returning false lets Dialog handle back as usual, which cancels it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !enableBackPress) {
                    return true;
                } else {
                    return false;
                }

            });
            // The dialog is returned unshown. Callers call show(), which shows it only while the
            // Activity is still alive.
            return dialog;
        }
    }

}
