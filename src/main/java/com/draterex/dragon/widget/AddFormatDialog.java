/*
 * A dialog that asks for a single line of text and passes the trimmed result to an
 * OnSelectListener. initView inflates the layout once per constructor and wires the cancel and
 * confirm buttons and an input length filter. The listener can be set at any time before a button
 * is pressed, and show() fixes the window to a centred 300x180 dp box before displaying it.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.utils.ToastUtils;

/**
 * 输入对话框
 */
public class AddFormatDialog extends Dialog {

    /**
     * Optional callback for both buttons; when null, the buttons still work but nobody is told.
     */
    private OnSelectListener mListener;
    private EditText         mEtAdd;

    public interface OnSelectListener {
        void onSure(String format);

        void onCancel();
    }

    public AddFormatDialog(Context context) {
        super(context);
        initView(context);
    }

    public AddFormatDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected AddFormatDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Cap on the number of characters the input field accepts, shared by the length filter and its
     * warning toast.
     */
    private static final int MAX_FORMAT_LENGTH = 18;
    private TextView mTitle;

    /**
     * Runs from every constructor, so the views, listeners and filter exist before any setter such
     * as setTitle or setInputType is called.
     */
    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_format, null, false);
        mEtAdd = contentView.findViewById(R.id.et_format_add);
        View mBtnCancel = contentView.findViewById(R.id.btn_cancel);
        View mBtnSure = contentView.findViewById(R.id.btn_sure);
        mTitle = contentView.findViewById(R.id.tv_title);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel tells the listener first and then closes the dialog.
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means whitespace-only input counts as empty and triggers the
                // toast instead of the callback.
                String msg = mEtAdd.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort("添加不能为空");
                } else {
                    // Confirm does not dismiss the dialog, so the dialog stays open after onSure
                    // until the listener or caller closes it.
                    if (mListener != null) {
                        mListener.onSure(msg);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置输入长度
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(MAX_FORMAT_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The warning appears whenever the edited range ends at or past the cap; for
                // example, with 18 characters typed and the cursor at the end, dstart and dend are
                // both 18, so the toast shows and the parent filter then returns an empty string,
                // rejecting the new character.
                if (dend >= MAX_FORMAT_LENGTH) {
                    ToastUtils.showShort("输入字数不能超过" + MAX_FORMAT_LENGTH + "个");
                }

                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        mEtAdd.setFilters(new InputFilter[]{lengthFilter});
        setContentView(contentView);
    }

    public void setInputType(int inputType) {
        mEtAdd.setInputType(inputType);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        // Size and gravity are written into the window attributes just before super.show(), so
        // they apply each time the dialog is shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtil.dp2px(300f);
        params.height = DensityUtil.dp2px(180f);
        super.show();
    }

    public void setTitle(String msg) {
        mTitle.setText(msg);
    }
}
