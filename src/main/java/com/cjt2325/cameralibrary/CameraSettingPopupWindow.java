/*
 * Shows a small focusable popup with one checkbox that turns picture saving on or off and stores
 * the choice under the preference key IS_SAVE_FILE. The caller passes in the stored value as
 * timeStamp. An empty or null value means saving is on, and any other value means it is off.
 * Checking the box writes an empty string, and unchecking it writes the current time in
 * milliseconds. So the same empty versus non-empty rule holds for whatever is written back.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cjt2325.cameralibrary.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CameraSettingPopupWindow extends PopupWindow {

    private TextView mTvSave;
    private CheckBox mCbSave;
    /**
     * Decides only the initial state: TextUtils.isEmpty treats null and "" as saving on, and any
     * other string as saving off.
     */
    private String timeStamp;

    public CameraSettingPopupWindow(Context context, String timeStamp) {
        super(context);
        this.timeStamp = timeStamp;
        initView(context);
    }

    private void initView(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_setting, null);
        mTvSave = (TextView) contentView.findViewById(R.id.tv_camera_menu_name_save);
        mCbSave = (CheckBox) contentView.findViewById(R.id.cb_camera_menu_name_save);
        setContentView(contentView);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_bg));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // The label and checkbox are set here, before the listener is attached below, so this
        // initial setChecked writes no preference and records no analytics click.
        if (TextUtils.isEmpty(timeStamp)) {
            mTvSave.setText("是否保存图片:是");
            mCbSave.setChecked(true);
        } else {
            mTvSave.setText("是否保存图片:否");
            mCbSave.setChecked(false);
        }
        mCbSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvSave.setText("是否保存图片:是");
                    PrefsUtils.savePrefString(context, "IS_SAVE_FILE", "");
                } else {
                    mTvSave.setText("是否保存图片:否");
                    // The "off" state is stored as a non-empty string, so a later reader applying
                    // the same isEmpty test sees saving as off.
                    PrefsUtils.savePrefString(context, "IS_SAVE_FILE", String.valueOf(System.currentTimeMillis()));
                }
                // Every toggle is also reported to the analytics auto-track helper as a click on
                // the checkbox.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    @Override
    public void dismiss() {
        // Any exception thrown by the platform dismiss is printed and swallowed, so callers never
        // see it.
        try{
            super.dismiss();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
