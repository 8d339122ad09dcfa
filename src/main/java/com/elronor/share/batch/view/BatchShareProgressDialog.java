/*
 * Shows a progress dialog with a progress/count title, a description line and the active WeChat
 * slot, and can close itself after a delay. showDialog builds it at a 268 dp width and shows it.
 * For a positive delay it also posts dismiss to the main looper.
 */
package com.elronor.share.batch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elronor.mvvm.BaseViewModel;
import com.elronor.share.WgShare;
import com.elronor.share.batch.logic.BatchShareManager;
import com.elronor.share.databinding.DialogBatchShareProgressBinding;
import com.elronor.wgdialog.base.BaseDialog;

public class BatchShareProgressDialog extends BaseDialog<DialogBatchShareProgressBinding, BaseViewModel> {

    private int count;
    private int progress;
    private String desc;

    public BatchShareProgressDialog(Context context, int count, int progress, String desc) {
        super(context);
        this.desc = desc;
        this.count = count;
        this.progress = progress;
    }

    @Override
    protected void init() {
        viewBinding.progressTitle.setText(String.format("正在分享中（%d/%d）", progress, count));
        viewBinding.progressDesc.setText(desc);
        // The manager index is zero-based, so one is added: index 0 displays as 1.
        viewBinding.wxIndex.setText(String.format("微信%d", BatchShareManager.getInstance().getCurrentWxIndex() + 1));
        viewBinding.wxIndexLay.setVisibility(WgShare.canBatchShare() ? View.VISIBLE : View.INVISIBLE);
    }

    public static Dialog showDialog(Activity activity, int count, int progress, String desc, long delayMills) {
        if (activity == null) {
            return null;
        }
        BatchShareProgressDialog dialog = new BatchShareProgressDialog(activity, count, progress, desc);
        dialog.setGravity(Gravity.CENTER);

        dialog.setLayoutParams(dp2px(activity, 268), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // A delay of 0 or less schedules nothing, which leaves the caller responsible for
        // dismissing the returned dialog.
        if (delayMills > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, delayMills);
        }
        return dialog;
    }

    /**
     * 268 dp at density 1.5 gives 402.5, which truncates to 402 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
