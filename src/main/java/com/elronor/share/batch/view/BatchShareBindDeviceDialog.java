/*
 * Dialog for fully automatic sharing that tells the user either that this device's authorization
 * has expired or how many devices already use it, plus an optional note about replaceable
 * licenses. Its main button contacts customer service when asked to or when the device is expired.
 * Otherwise it requests binding this device and shows a toast with the result. The buy button
 * opens a purchase page that carries the device code and a buy type, and re-queries the bind state
 * when that page closes. The static isShow flag is set in showDialog and cleared in dismiss, so
 * other code can check whether this dialog is up.
 */
package com.elronor.share.batch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.share.R;
import com.elronor.share.batch.log.ShareLog;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.share.batch.repo.BatchShareRequest;
import com.elronor.share.databinding.DialogBatchShareBindBinding;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgdialog.base.BaseDialog;

/**
 * 批量分享-设备绑定弹窗
 */
public class BatchShareBindDeviceDialog extends BaseDialog<DialogBatchShareBindBinding, BaseViewModel> {
    /**
     * Together with deviceExpired, this decides both the main button's text and its action.
     */
    private boolean isShowConnectService;
    private boolean deviceExpired;
    private int availableSeatsNum;
    private String remainingReplaceableLicenseCopy;
    private int bindStatus;
    /**
     * Static, so it is shared by every instance. It is set true right after show() in showDialog
     * and set false by the dismiss override.
     */
    public static boolean isShow;

    public BatchShareBindDeviceDialog(Context context, boolean isShowConnectService,boolean deviceExpired, int availableSeatsNum, String remainingReplaceableLicenseCopy) {
        super(context);
        this.isShowConnectService = isShowConnectService;
        this.deviceExpired = deviceExpired;
        this.availableSeatsNum = availableSeatsNum;
        this.remainingReplaceableLicenseCopy = remainingReplaceableLicenseCopy;
    }

    @Override
    protected void init() {
        //是否显示联系客服
        viewBinding.goOn.setText(isShowConnectService || deviceExpired ? "客服帮我" : "授权本设备");

        // TextUtils.isEmpty treats null as empty, so the license note appears only when there is
        // real text.
        if (!TextUtils.isEmpty(remainingReplaceableLicenseCopy)) {
            viewBinding.empowerWarningTips.setText(remainingReplaceableLicenseCopy);
            viewBinding.empowerLay.setVisibility(View.VISIBLE);
        } else {
            viewBinding.empowerLay.setVisibility(View.GONE);
        }

        //设备过期弹窗提示
        if (deviceExpired) {
            viewBinding.bindTips.setText("该设备授权已过期");
        } else {
            // Green highlight on the device-count phrase. For 3 seats, str is "全自动分享已有3台设备使用" and
            // str2 is "3台设备". indexOf returns 7, so the span covers indexes 7 to 11.
            String str = String.format("全自动分享已有%s台设备使用", availableSeatsNum);
            String str2 = String.format("%s台设备", availableSeatsNum);
            int start = str.indexOf(str2);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color._49C167)), start, start + str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewBinding.bindTips.setText(spannableStringBuilder);
        }

        ShareTrack.storeSharePvTrack("分享完成");

        viewBinding.cancelBtn.setOnClickListener(view -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Dismisses first, then acts: it opens the service page when either flag is set, and
        // otherwise binds this device.
        viewBinding.goOn.setOnClickListener(view -> {
            this.dismiss();
            //联系客服
            if (isShowConnectService || deviceExpired) {
                Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(),
                        BatchShareRequest.getInstance().svipCustomerUrl);
            } else {
                //授权本设备
                BatchShareRequest.getInstance().bindDevice(new BatchShareRequest.IRequestCallBack() {
                    @Override
                    public void onCheckSuccess() {
                        ToastUtils.showShort("绑定成功");
                    }

                    @Override
                    public void onCheckFail() {
                        ToastUtils.showShort("绑定失败");
                    }
                });
            }
            //点击事件埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        viewBinding.goBuy.setOnClickListener(view -> {
            this.dismiss();
            // When no URL is configured, nothing opens, although the dialog has already been
            // dismissed.
            String openUrl = Shadow.getService(ICommonService.class).getOfflineUrl("purchase_batch_device_window");
            if (!TextUtils.isEmpty(openUrl)) {
                try {
                    openUrl = String.format("%s?deviceCode=%s&buyType=%s", openUrl,Shadow.getService(IShareService.class).getDeviceCode(), !deviceExpired ? "addDevice" : "deviceExpired");
                    Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), openUrl, openUrl.startsWith("file://"))
                            .setOnDismissListener(dialogInterface -> BatchShareRequest.getInstance().queryBindState());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Returns null when the activity is null. Otherwise it tracks and logs before building the
     * dialog. The log text chooses among three messages with the same priority as init: expired
     * first, then the service case.
     */
    public static Dialog showDialog(Activity activity, boolean isShowConnectService,boolean deviceExpired, int availableSeatsNum, String remainingReplaceableLicenseCopy) {
        if (activity == null) {
            return null;
        }
        ShareTrack.storeSharePvTrack("设备弹窗", "全自动", availableSeatsNum);
        ShareLog.batchLog("BatchShareBindDeviceDialog", deviceExpired ? "该设备授权已过期" : (isShowConnectService ? String.format("全自动分享已被%s台设备占用\n请联系客服换绑或购买授权", availableSeatsNum) : String.format("全自动分享仅支持%s台设备使用\n此设备使用请授权",availableSeatsNum)));


        BatchShareBindDeviceDialog dialog = new BatchShareBindDeviceDialog(activity, isShowConnectService,deviceExpired, availableSeatsNum, remainingReplaceableLicenseCopy);
        dialog.setGravity(Gravity.CENTER);
        // Touching outside does not close it, so one of the buttons must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setLayoutParams(dp2px(activity, 268), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        isShow = true;
        return dialog;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Every close path, including all three button handlers, goes through this override, so isShow
     * is cleared after the dialog is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }
}
