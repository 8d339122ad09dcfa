/*
 * Shows a modal pause dialog during batch sharing and hands the user's choice back through
 * IContinueCallback. The title carries a progress/count counter unless count is 0, which the short
 * showDialog overload always passes. Stop calls onStop and then closes the dialog. Continue checks
 * the network first: when offline it opens the network check screen and keeps the dialog up,
 * otherwise it closes the dialog, and it calls onContinue in both cases. A row also shows the
 * active WeChat slot when batch sharing is available.
 */
package com.elronor.share.batch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.share.WgShare;
import com.elronor.share.batch.logic.BatchShareManager;
import com.elronor.share.databinding.DialogBatchSharePauseBinding;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgdialog.base.BaseDialog;

public class BatchSharePauseDialog extends BaseDialog<DialogBatchSharePauseBinding, BaseViewModel> {

    private final int count;
    private final int progress;
    /**
     * May be null; both button handlers skip the call in that case.
     */
    private final IContinueCallback callback;

    public interface IContinueCallback {
        void onContinue();
        void onStop();
    }

    public BatchSharePauseDialog(Context context, int count, int progress, IContinueCallback callback) {
        super(context);
        this.callback = callback;
        this.count = count;
        this.progress = progress;
    }

    @Override
    protected void init() {
        // With count 0 the counter is dropped; count 10 and progress 3 give the (3/10) form.
        if (count == 0) {
            viewBinding.pauseTips.setText("分享暂停");
        } else {
            viewBinding.pauseTips.setText(String.format("分享暂停（%d/%d）", progress, count));
        }
        viewBinding.cancelBtn.setOnClickListener(v -> {
            if (callback != null) {
                // onStop runs before dismiss, so the dialog is still showing while the callback
                // executes.
                callback.onStop();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.goOn.setOnClickListener(v -> {
            if (!Shadow.getService(ICommonService.class).checkNetworkActive(getContext())) {
                Shadow.getService(ICommonService.class).startNetCheckActivity(getContext());
            } else {
                dismiss();
            }
            if (callback != null) {
                callback.onContinue();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.netCheck.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).startNetCheckActivity(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The manager index is zero-based, so index 0 appears as slot number 1.
        viewBinding.wxIndex.setText(String.format("微信%d", BatchShareManager.getInstance().getCurrentWxIndex() + 1));
        // INVISIBLE rather than GONE keeps the row's space, so the dialog height does not change
        // with the flag.
        viewBinding.wxIndexLay.setVisibility(WgShare.canBatchShare() ? View.VISIBLE : View.INVISIBLE);
    }


    public static Dialog showDialog(Activity activity, IContinueCallback callback) {
        return showDialog(activity, 0, 0, callback);
    }

    /**
     * A null activity returns null without showing anything; otherwise the returned dialog is
     * already showing.
     */
    public static Dialog showDialog(Activity activity, int count, int progress, IContinueCallback callback) {
        if (activity == null) {
            return null;
        }
        BatchSharePauseDialog dialog = new BatchSharePauseDialog(activity, count, progress, callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setLayoutParams(dp2px(activity, 268), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }



}
