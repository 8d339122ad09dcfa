/*
 * A centred prompt about a high power-consumption setting. Building the dialog clears the shared
 * provider's current class name and map. Confirm records share configuration data, opens a
 * power-saving manager activity in a new task from the application context and closes the dialog.
 * Cancel only closes the dialog. The static helper builds the dialog on the top activity, stores
 * the listener and shows it.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.elronor.wgcommon.WgApp;

/**
 * 高耗电设置提示弹窗
 */
public class AutoPastHightConsumeDialog extends Dialog {
    private OnStartWxListener mOnStartWxListener;

    public AutoPastHightConsumeDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }


    public static void showAutoPastDialog(OnStartWxListener listener) {
        // Uses the current top activity as the window context, so an activity must be in the
        // foreground when this is called.
        AutoPastHightConsumeDialog dialog = new AutoPastHightConsumeDialog(BaseActivity.topActivity(), R.style.NoTitleDialog);
        dialog.setOnStartWxListener(listener);
        dialog.show();
    }

    private void initView(Context context) {
        // Resets the provider's tracked class name and its map each time a dialog is constructed,
        // before any button is pressed.
        ShareDataProvider.getInstance().setWxCurrentClassName(null);
        ShareDataProvider.getInstance().clearWxCurrentClassNameMap();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_past_hight_consume, null, false);
        View mBtnCancel = contentView.findViewById(R.id.btn_cancel);
        View mBtnSure = contentView.findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(v -> {
            // Share configuration is stored before the settings screen opens, so the record exists
            // even if the launch fails afterwards.
            Utils.insertShareConfigData(new ShareData(), 1, 2);
            Intent intent = new Intent();
            // The activity starts from the application context rather than an activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target component comes from a flattened "package/.Class" string, where the
            // leading dot makes the class name relative to the package.
            intent.setComponent(ComponentName.unflattenFromString("com.iqoo.powersaving/.PowerSavingManagerActivity"));
            WgApp.app.getApp().startActivity(intent);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBtnCancel.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setContentView(contentView);
    }

    @Override
    public void show() {
        // The no-argument show goes through the two-argument version, which sets the layout before
        // displaying.
        show(true, null);
    }

    public void setOnStartWxListener(OnStartWxListener mOnStartWxListener) {
        this.mOnStartWxListener = mOnStartWxListener;
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnStartWxListener {
        void onStart();
    }

    public void show(boolean canReflect, OnStartListener listener) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width comes from a dimension resource and height wraps the content; the arguments are
        // not read here.
        params.width = (int) ViewSizeUtil.getDimen(R.dimen.dp_300);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.show();
    }


}
