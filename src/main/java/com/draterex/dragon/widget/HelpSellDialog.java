/*
 * Shows a bottom sheet with help-sell, share and cancel entries, built from
 * R.layout.dialog_help_sell in the constructor. The help-sell and share entries call the optional
 * DialogClickListener and then close the dialog, while cancel only closes it. initWindow makes the
 * window transparent, full-width, as tall as its content and pinned to the bottom, and turns off
 * closing on outside taps.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;

public class HelpSellDialog extends Dialog {

    private Context context;
    private DialogClickListener mClickListener;

    public HelpSellDialog(Context context, DialogClickListener listener) {
        super(context);
        this.context = context;
        this.mClickListener = listener;
        // If inflating or wiring the layout throws, the error is printed and the dialog dismissed,
        // so a caller can end up holding a dialog without its content.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void initView() {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_help_sell, null);
        setContentView(mView);
        initWindow();

        LinearLayout ll_help_sell = mView.findViewById(R.id.ll_help_sell);
        LinearLayout ll_to_share = mView.findViewById(R.id.ll_to_share);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);

        // The listener may be null. Either way the click closes the dialog and is reported to
        // analytics.
        ll_help_sell.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onHelpSellClick();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        ll_to_share.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onShareClick();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tv_cancel.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 设置窗口背景、位置与大小
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCanceledOnTouchOutside(false); //点击窗体外不消失
        // Sets zero x and y offsets, full width and content height, and setAttributes then writes
        // these back to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public interface DialogClickListener {
        void onHelpSellClick();

        void onShareClick();
    }
}
