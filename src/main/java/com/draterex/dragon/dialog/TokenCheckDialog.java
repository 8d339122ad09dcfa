/*
 * A modal for an expired login token. Its cancel button closes the host Activity, and its confirm
 * button closes it and then logs out through the common service. createAndShow is the entry point,
 * showing the dialog centered at wrap-content size.
 */
package com.draterex.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wsxc.web.R;

/*
 * token过期弹窗
 */
public class TokenCheckDialog extends BaseDialog {
    public TokenCheckDialog(Context context) {
        super(context, 0, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_check_token;
    }

    @Override
    public void initView() {
        // The host Activity is finished before this dialog is dismissed.
        mView.findViewById(R.id.check_cancel).setOnClickListener(v -> {
            Activity activity = getActivity(v);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mView.findViewById(R.id.check_sure).setOnClickListener(v -> {
            dismiss();
            Activity activity = getActivity(v);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                // Logout runs only when an Activity was found and is not already finishing.
                Shadow.getService(ICommonService.class).logout(activity);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns null when the view's context is not an Activity, and then the clicks only dismiss
     * the dialog.
     */
    private Activity getActivity(View v) {
        Context context = v.getContext();
        if(context instanceof Activity){
            return (Activity) context;
        }
        return null;
    }

    public static Dialog createAndShow(Activity activity) {
        // Returns null without showing anything for a missing or finishing Activity.
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        BaseDialog baseDialog = new TokenCheckDialog(activity).setGravity(Gravity.CENTER).setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        baseDialog.show();
        return baseDialog;
    }
}
