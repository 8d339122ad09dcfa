/*
 * Shows a dialog that explains why the app wants auto-start turned on and offers to open the
 * system setting. The explanation text gets a clickable span on its last words that opens an
 * article from the top activity. Closing via the X or Cancel adds one to a stored close count,
 * which starts from 0 when unset, and then dismisses. Tapping the tips row flips its selected
 * state and stores it as a do-not-show flag. Confirm dismisses only when the settings screen could
 * be opened, otherwise it reveals a tips view.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.customizeInput.flowwindow.AppSettingUtils;
import com.draterex.dragon.helper.RemarkStyleHelper;

public class AutoStartViewModel extends BaseViewModel {
    public AutoStartViewModel(Context context) {
        super(context);
    }

    @Override
    public void show() {

    }


    @Override
    public void initUi() {
        TextView autoDetail = mViewHolder.getView(R.id.auto_detail);
        // Only the "查看详情" part of the sentence becomes the clickable span;
        // BaseActivity.topActivity() supplies the context it opens from.
        RemarkStyleHelper.setTextColor(autoDetail, "为避免「自动选图」被系统关闭而失效，我们会自动为您打开「设置->自启动->微购相册-原微商相册」。查看详情", "查看详情", new RemarkStyleHelper.UrlClickSpan(BaseActivity.topActivity(), "https://mp.weixin.qq.com/s/mYR4S0k6LA7oPGbwkF9bOw"));

        mViewHolder.setOnClickListener(R.id.dialog_wx_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read, add one, write back: with no saved value the first close stores 1, the
                // next 2, and so on.
                int autoCloseCount=PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "pref_auto_close_count",0);
                autoCloseCount+=1;
                PrefsUtils.savePrefInt(DragonApplication.getInstance(),"pref_auto_close_count",autoCloseCount);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.tips_container, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = mViewHolder.getView(R.id.tips_container);
                // The new selected state is what gets saved, so the stored flag always matches the
                // row as shown after the tap.
                view.setSelected(!view.isSelected());

                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "auto_dialog_not_show", view.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same counting as the close button, so Cancel and X both add to one shared count.
                int autoCloseCount=PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "pref_auto_close_count",0);
                autoCloseCount+=1;
                PrefsUtils.savePrefInt(DragonApplication.getInstance(),"pref_auto_close_count",autoCloseCount);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no settings screen could be started the dialog stays open and shows the
                // tips view instead of closing.
                boolean go = AppSettingUtils.startAutoSettingIntent();
                if (go) {
                    dismiss();
                } else {
                    mViewHolder.setVisible(R.id.auto_start_tips, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_auto_start;
    }
}
