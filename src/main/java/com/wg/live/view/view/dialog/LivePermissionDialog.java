/*
 * Bottom sheet asking the user to enable a permission: its button opens the system settings page
 * through PermissionUtil and logs a click, and the close icon only dismisses. showDialog keeps one
 * static instance, dismissing a visible one before building and showing a fresh dialog and logging
 * a page view.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zenberix.lb.lbpermission.PermissionUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.base.BaseDialog;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogPermissionBinding;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.utils.LiveUtils;

public class LivePermissionDialog extends BaseDialog<LiveDialogPermissionBinding, BaseViewModel> {
    public LivePermissionDialog(Context context) {
        super(context);
    }

    public LivePermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void init() {
        setWindowAnimations(5)
                .setGravity(Gravity.BOTTOM)
                .setLayoutParams(LiveUtils.getScreenWidth(mContext), LiveUtils.dip2px(getActivity(), 486f));
        viewBinding.livePermissionDialogBtn.setOnClickListener(view -> {
            // Settings are opened from the application context; the sheet is then dismissed and
            // the click tracked.
            PermissionUtil.toSettingActivity(WgApp.app.getApp());
            dismiss();
            LiveTrack.storeLiveClickTrack("去开启","主播");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        viewBinding.ivClose.setOnClickListener(view->{
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public boolean isHideBar() {
        return true;
    }

    /**
     * Shared by every instance, so at most one sheet made through showDialog is tracked at a time.
     */
    private static LivePermissionDialog dialog;

    /**
     * Builds a new dialog rather than showing this instance; returns null for a null activity.
     */
    public Dialog showDialog(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = new LivePermissionDialog(activity, R.style.dialog2);
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveUtils.dip2px(activity, 486f));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        LiveTrack.storeLivePvTrack("权限弹窗","主播");
        return dialog;

    }


}
