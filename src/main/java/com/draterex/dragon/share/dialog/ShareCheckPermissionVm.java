/*
 * Asks once for consent to read the app list before sharing and remembers a yes in WgStorage.
 * checkPermission answers at once from the stored flag; otherwise it shows a centered dialog on
 * the top activity. Each button in that dialog logs a statistic, reports the choice to the
 * callback and dismisses it. Only a yes is stored, so after a cancel the dialog appears again on
 * the next call.
 */
package com.draterex.dragon.share.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.wgstorage.WgStorage;

/**
 * 获取App权限说明
 */
public class ShareCheckPermissionVm extends BaseViewModel {

    /**
     * WgStorage key for the stored consent; it is only ever written as true.
     */
    private static final String SHARE_PERMISSION_CHECK = "share_permission_check";

    public ShareCheckPermissionVm(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_check_permission;
    }


    @Override
    public void initUi() {
        // Cancel stores nothing, so the dialog appears again on the next checkPermission.
        mViewHolder.setOnClickListener(R.id.check_permission_cancel, (View v) -> {
            SaStatisticUpload.shareClick("获取应用列表权限弹窗", "取消");
            if (callback != null) {
                callback.permissionAgree(false);
            }

            this.dismiss();
        });

        mViewHolder.setOnClickListener(R.id.check_permission_sure, (View v) -> {
            SaStatisticUpload.shareClick("获取应用列表权限弹窗", "允许");

            // The flag is written before the callback runs, so a checkPermission made from inside
            // the callback already sees consent.
            WgStorage.put(SHARE_PERMISSION_CHECK, true);
            if (callback != null) {
                callback.permissionAgree(true);
            }

            this.dismiss();
        });
    }

    @Override
    public void show() {

    }

    /**
     * A missing entry, as on first use, counts as not agreed.
     */
    public static boolean isAgree() {
        Boolean aBoolean = (Boolean) WgStorage.get(SHARE_PERMISSION_CHECK);

        if (aBoolean == null) aBoolean = false;

        return aBoolean;
    }

    /**
     * A null callback ends the call with nothing shown.
     */
    public static void checkPermission(Callback callback) {
        if (callback == null) {
            return;
        }

        if (isAgree()) {
            callback.permissionAgree(true);
        } else {
            // With no live top activity nothing is shown and the callback is never called, so
            // callers cannot rely on getting an answer.
            if (BaseActivity.topActivity() != null && !BaseActivity.topActivity().isFinishing()) {
                BaseDialog<ShareCheckPermissionVm> shareDialog = new BaseDialog<ShareCheckPermissionVm>(BaseActivity.topActivity()) {
                    @Override
                    public ShareCheckPermissionVm initViewModel() {
                        return new ShareCheckPermissionVm(BaseActivity.topActivity(), callback);
                    }
                };
                shareDialog.setWindowAnimations(1)
                        .setGravity(Gravity.CENTER)
                        .setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .show();
            }
        }
    }

    /**
     * May be null when the view model is built directly; both buttons check it before calling.
     */
    private Callback callback;

    public interface Callback {
        void permissionAgree(boolean agree);
    }
}
