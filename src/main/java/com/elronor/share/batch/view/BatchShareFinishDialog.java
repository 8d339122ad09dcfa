/*
 * Shows the modal dialog that ends a batch share run and passes the user's next step on through
 * event-bus messages. showDialog builds the dialog at a fixed 268 dp width and shows it. It then
 * sets the static isShow flag, calls deleteShareConfig on the common service and saves a
 * preference recording that this dialog was shown; dismiss clears the flag again. Finish and the
 * SVIP entry both post the all-finished event, continue posts the continue event, and the settings
 * link opens a web page without closing the dialog.
 */
package com.elronor.share.batch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.share.batch.log.ShareLog;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.share.batch.logic.BatchShareManager;
import com.elronor.share.databinding.DialogBatchShareFinishBinding;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.base.BaseDialog;

public class BatchShareFinishDialog extends BaseDialog<DialogBatchShareFinishBinding, BaseViewModel> {

    public BatchShareFinishDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        ShareTrack.storeSharePvTrack("分享完成");
        viewBinding.finishBtn.setOnClickListener(v -> {
            dismiss();
            WgBus.post("BATCH_AUTO_SHARE_ALL_FINISH");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.goOn.setOnClickListener(v -> {
            dismiss();
            WgBus.post("BATCH_AUTO_SHARE_ALL_CONTINUE");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The SVIP upsell row is hidden for super-VIP users, so its click handler below only fires
        // for other users.
        viewBinding.svipLay.setVisibility(BatchShareManager.getInstance().isSuperVip() ? View.GONE : View.VISIBLE);
        viewBinding.svipLay.setOnClickListener(v -> {
            dismiss();
            WgBus.post("BATCH_AUTO_SHARE_ALL_FINISH");
            Shadow.getService(ICommonService.class).openOfflineDialog("batch_share_svip_window");
            ShareTrack.storeShareClickTrack("分享完成引导SVIP");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.shareSetting.setOnClickListener(v -> {
            // Unlike the other buttons, this one leaves the dialog open behind the settings page.
            Shadow.getService(ICommonService.class).openURLByNewWebView(mContext, UrlConfig.getPageUrl("#/album/share/setting"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Static, so it reflects only the latest instance: true from showDialog until that dialog's
     * dismiss runs.
     */
    public static boolean isShow;

    /**
     * Returns null and shows nothing when activity is null; the flag, config deletion and
     * preference write happen only after show.
     */
    public static Dialog showDialog(Activity activity) {
        if (activity == null) {
            return null;
        }
        ShareLog.batchLog("BatchShareFinishDialog", "全部分享完成，弹出完成dialog");
        BatchShareFinishDialog dialog = new BatchShareFinishDialog(activity);
        dialog.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setLayoutParams(dp2px(activity, 268), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        isShow = true;
        Shadow.getService(ICommonService.class).deleteShareConfig();
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHOW_BATCH_SHARE_FINISH_DIALOG", true);
        return dialog;
    }

    /**
     * Rounds dp to pixels by adding 0.5 before truncation, e.g. 1 dp at density 2.625 gives 3.125,
     * so 3 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }


}
