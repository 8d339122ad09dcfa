/*
 * Shows a one-button tip dialog about adding a video. Tapping the button stores false under the
 * first-video preference key, calls an optional listener and closes the dialog; the listener is
 * read at click time.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;

public class VideoAntiFoldVideoTipsViewModel extends BaseViewModel {
    /**
     * May stay null; the button then only saves the flag and closes.
     */
    private OnOkListener onOkListener;

    public VideoAntiFoldVideoTipsViewModel(Context context) {
        super(context);
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    @Override
    public void initUi() {
        mViewHolder.setOnClickListener(R.id.dialog_login_button_solution, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //第一次添加视频提示
                        PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "pre_first_video", false);
                        if (onOkListener != null) {
                            onOkListener.onOk();
                        }
                        mBaseDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    @Override
    public void show() {

    }

    public interface OnOkListener {
        void onOk();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_tips;
    }
}
