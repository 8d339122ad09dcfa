/*
 * A general-purpose confirm dialog built entirely from constructor arguments: an optional title,
 * the content text and up to two button labels. The constructor stores them and builds the view at
 * once, and which buttons and separator lines show depends only on which labels are non-empty.
 * Either button calls the registered DialogClickListener, if any, and then dismisses the dialog.
 * The window is stretched to the screen width with a transparent background.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;

/**
 * use：
 * CommonDialog dialog = new CommonDialog(mContext, title, content, "保存", "分享");
 * dialog.setContentIsSelectable(false);
 * dialog.setOnDialogClickListener(new CommonDialog.DialogClickListener() {
 *
 * @Override public void onOKClick() {
 * <p>
 * }
 * @Override public void onCancelClick() {
 * <p>
 * }
 * });
 * 支持点击返回键关闭弹框
 * Dialog父类已经实现
 * 如需监听返回键按可以重写onBackPressed方法 ，记得一定要调用super.onBackPressed();
 * <p>
 * Dialog api
 * => dismiss()
 * => show()
 * => onBackPressed()
 */

public class CommonDialog extends Dialog {
    private Context context;
    private TextView tvContent;
    private DialogClickListener dialogClickListener;
    private String title;
    private String content;
    private String buttonLeft;
    private String buttonRight;

    public CommonDialog(Context context, String title, String content, String buttonLeft, String buttonRight) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        // If building the view throws, the error is printed and the dialog dismissed, so the
        // constructor still returns an instance.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        setContentView(view);
        initWindow();

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        View viewLine = view.findViewById(R.id.view_line);
        View viewBottomLine = view.findViewById(R.id.bottom_line);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        tvContent.setText(content);

        // The labels decide the layout, where empty means null or zero length. With both set, both
        // buttons show. With only buttonLeft, the cancel view stays: new CommonDialog(ctx, t, c,
        // "OK", null) shows one button labeled OK that fires onCancelClick. With only buttonRight,
        // the confirm view stays. With neither, both buttons and both lines are hidden, leaving
        // back or a touch outside as the way to close.
        if (!TextUtils.isEmpty(buttonLeft) && !TextUtils.isEmpty(buttonRight)) {
            tvCancel.setText(buttonLeft);
            tvConfirm.setText(buttonRight);
        } else if (!TextUtils.isEmpty(buttonLeft)) {
            tvConfirm.setVisibility(View.GONE);
            viewBottomLine.setVisibility(View.GONE);
            tvCancel.setText(buttonLeft);
        } else if (!TextUtils.isEmpty(buttonRight)) {
            tvCancel.setVisibility(View.GONE);
            viewBottomLine.setVisibility(View.GONE);
            tvConfirm.setText(buttonRight);
        } else {
            tvCancel.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            viewBottomLine.setVisibility(View.GONE);
        }

        // The callback runs before dismiss, so the listener sees the dialog still showing. The
        // listener is read on each click, so one set after construction is used.
        tvConfirm.setOnClickListener(v -> {
            if (dialogClickListener != null)
                dialogClickListener.onOKClick();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvCancel.setOnClickListener(v -> {
            if (dialogClickListener != null)
                dialogClickListener.onCancelClick();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) return;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside closes the dialog without calling either DialogClickListener method.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the full display width in pixels; with the transparent background, any visible
        // margin has to come from the layout itself.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setContentIsSelectable(boolean isSelectable){
        tvContent.setTextIsSelectable(isSelectable);
    }

    public interface DialogClickListener {
        void onOKClick();

        void onCancelClick();
    }

}
