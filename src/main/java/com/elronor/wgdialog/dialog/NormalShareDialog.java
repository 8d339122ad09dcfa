/*
 * Shows a centered confirmation dialog 300 dp wide with cancel and confirm buttons. showDialog
 * creates, sizes and shows it, and init attaches the click listeners. Confirm dismisses the dialog
 * before invoking the optional ISureCallback. Each click is reported to the analytics helper after
 * its own action runs.
 */
package com.elronor.wgdialog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgdialog.databinding.DialogNormalShareBinding;

public class NormalShareDialog extends BaseDialog<DialogNormalShareBinding, BaseViewModel> {

    private ISureCallback callback;

    public NormalShareDialog(Context context, ISureCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void init() {
        viewBinding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewBinding.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static Dialog showDialog(Activity activity, ISureCallback callback) {
        if (activity == null) {
            // A null activity returns null and shows nothing, so callers must check the returned
            // Dialog.
            return null;
        }
        NormalShareDialog dialog = new NormalShareDialog(activity, callback);
        dialog.setGravity(Gravity.CENTER).setLayoutParams(dp2px(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    public interface ISureCallback{
        public void onSure();
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 300 dp at density 2.625 gives
        // 787.5 + 0.5 = 788.
        return (int) (dpValue * scale + 0.5f);
    }
}
