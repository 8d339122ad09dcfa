package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.base.BaseDialog;
import com.wg.live.view.databinding.LiveDialogNewCustomGuideBinding;

public class NewCustomGuideDialog extends BaseDialog<LiveDialogNewCustomGuideBinding, BaseViewModel> {

    private OnNewCustomGuideDialogClickCallback mIKnowClickCallback;

    public static NewCustomGuideDialog showDialog(Activity activity) {
        if (null == activity) {
            return null;
        }

        NewCustomGuideDialog dialog = new NewCustomGuideDialog(activity);
        dialog.setGravity(Gravity.BOTTOM);
        // The height is the screen height times 0.73, truncated to an int: a 1920 px screen gives
        // 1401 px.
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getScreenHeight(activity) * 0.73));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    public NewCustomGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        WgBus.registerObserver(this);
        ViewClickEffect.setAlphaChange(viewBinding.tvIKnow);
    }

    /**
     * Stores the callback for use by the back key and binds the button to it. The click handler
     * calls the passed callback with no null check, so it must not be null, while onBackPressed
     * skips a null one.
     */
    public void setIKnowClickListener(OnNewCustomGuideDialogClickCallback iKnowClickCallback) {
        this.mIKnowClickCallback = iKnowClickCallback;
        viewBinding.tvIKnow.setOnClickListener(v -> {
            iKnowClickCallback.clickIKnow();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WgBus.unRegisterObserver(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != mIKnowClickCallback) {
            mIKnowClickCallback.clickIKnow();
        }
        dismiss();
    }

    public interface OnNewCustomGuideDialogClickCallback {
        void clickIKnow();
    }
}
