/*
 * A centred prompt that asks the user to turn on an accessibility-based automatic setting. Confirm
 * sets the app-wide auto-setting flag, closes the dialog and opens the system accessibility
 * settings from the top activity. Cancel only closes it. show() fixes the width at 318 dp before
 * displaying.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;

/**
 * @Description 自动设置提示dialog
 */
public class AutoPastSettingDialog extends Dialog {

    public AutoPastSettingDialog(Context context) {
        // The one-argument constructor uses the NoTitleDialog style; the others take the caller's
        // theme or cancel settings.
        super(context, R.style.NoTitleDialog);
        initView(context);
    }

    public AutoPastSettingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected AutoPastSettingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_past_setting_tips, null, false);
        View mBtnSure = contentView.findViewById(R.id.btn_sure);
        View mBtnCancel = contentView.findViewById(R.id.btn_cancel);

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving for settings, so whatever checks it later knows
                // the user chose to configure.
                BaseActivity.setAutoSetting(true);

                // The dialog closes before the settings activity starts; the new task is launched
                // from the top activity.
                dismiss();
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseActivity.topActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(contentView);
    }

    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Only gravity and width are set; height keeps the window's current value.
        params.width = DensityUtil.dp2px(318f);
        super.show();
    }

}
