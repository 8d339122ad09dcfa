/*
 * Requests storage or media read permission while showing an explanatory dialog near the top of
 * the screen, and falls back to a settings prompt when the permission is refused. Both
 * createAndShow overloads wrap the caller's callback and pass it to show. show picks the
 * permissions for the running API level, stores the wrapper in the static
 * WgPermission.permissionCallBack and starts the request. The request's pre-step shows this
 * dialog, and the grant result dismisses it and forwards the outcome.
 */
package com.elronor.wgdialog.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenberix.lb.lbpermission.CancelCallBack;
import com.zenberix.lb.lbpermission.PermissionCallBack;
import com.zenberix.lb.lbpermission.PermissionUtil;
import com.zenberix.lb.lbpermission.WgPermission;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgdialog.R;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgdialog.databinding.DialogStorePermissionBinding;
import com.elronor.wgwidget.WgDialog;

public class StorePermissionDialog extends BaseDialog<DialogStorePermissionBinding, BaseViewModel> {
    private WgPermission wgPermission;
    private CancelCallBack cancelCallBack;

    public StorePermissionDialog(Context context, WgPermission wgPermission, CancelCallBack cancelCallBack) {
        super(context);
        this.wgPermission = wgPermission;
        this.cancelCallBack = cancelCallBack;
    }

    @Override
    protected void init() {
        // toContinue is called only once the dialog is actually on screen, which ties the next
        // step of the request to the explanation being visible. The listener does nothing when
        // wgPermission is null.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (wgPermission != null) {
                    wgPermission.toContinue();
                }
            }
        });
    }

    /**
     * Behaves like the two-argument overload, except that a refusal also calls
     * cancelCallBack.onCancel before the settings prompt appears. Granted results go only to
     * permissionCallBack.
     */
    public static void createAndShow(Activity activity, PermissionCallBack permissionCallBack,CancelCallBack cancelCallBack){
        show(activity, new PermissionCallBack(){
            @Override
            public void onGrant(boolean grantResult, String permission) {
                if (grantResult) {
                    if (permissionCallBack != null) {
                        permissionCallBack.onGrant(grantResult, permission);
                    }
                } else {
                    if (cancelCallBack != null) {
                        cancelCallBack.onCancel();
                    }
                    // The left button's listener is empty, while the right button opens system
                    // settings through PermissionUtil.toSettingActivity with the same activity.
                    new WgDialog.Builder(activity)
                            .setTitle("存储空间权限被禁说明")
                            .setSubTitle("微购相册-原微商相册的存储空间权限已被禁用，无法使用分享及保存功能，请到系统设置中启用权限")
                            .setLeftBtnText("取消")
                            .setLeftBtnTextColor(activity.getResources().getColor(R.color._1E2028))
                            .setLeftBtnClickListener((view, dialog) -> {})
                            .setRightBtnText("去设置")
                            .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                            .setRightBtnClickListener((view, dialog) -> PermissionUtil.toSettingActivity(activity))
                            .create().show();
                }
            }
        }, cancelCallBack);
    }

    /**
     * Passes null as the cancel callback, so a refusal shows only the settings prompt.
     */
    public static void createAndShow(Activity activity, PermissionCallBack permissionCallBack){
        show(activity, new PermissionCallBack(){
            @Override
            public void onGrant(boolean grantResult, String permission) {
                if (grantResult) {
                    if (permissionCallBack != null) {
                        permissionCallBack.onGrant(grantResult, permission);
                    }
                } else {
                    new WgDialog.Builder(activity)
                            .setTitle("存储空间权限被禁说明")
                            .setSubTitle("微购相册-原微商相册的存储空间权限已被禁用，无法使用分享及保存功能，请到系统设置中启用权限")
                            .setLeftBtnText("取消")
                            .setLeftBtnTextColor(activity.getResources().getColor(R.color._1E2028))
                            .setLeftBtnClickListener((view, dialog) -> {})
                            .setRightBtnText("去设置")
                            .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                            .setRightBtnClickListener((view, dialog) -> PermissionUtil.toSettingActivity(activity))
                            .create().show();
                }
            }
        },null);
    }

    private static Dialog show(Activity activity, PermissionCallBack permissionCallBack, CancelCallBack cancelCallBack) {
        if (activity == null) {
            return null;
        }

        WgPermission wgPermission = WgPermission.call(activity);
        // This is a static field, so each call replaces the callback stored by any earlier call.
        WgPermission.permissionCallBack = permissionCallBack;

        StorePermissionDialog dialog = new StorePermissionDialog(activity, wgPermission, cancelCallBack);

        // With Gravity.TOP and y = 200, the window sits 200 pixels below the top edge.
        // onWindowAttributesChanged applies the modified attributes to the window.
        dialog.setGravity(Gravity.TOP).setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 200;
        dialog.onWindowAttributesChanged(lp);
        // Above S_V2 (API 33 and later), the two media-read permissions are requested. Below Q,
        // write access is requested; from Q through S_V2, read access.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            wgPermission.addPermission(Manifest.permission.READ_MEDIA_IMAGES);
            wgPermission.addPermission(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            String permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
            wgPermission.addPermission(permission);
        }
        wgPermission.setRequestPre(true);
        // The dialog is not shown here but only when onPermissionPre fires, so the returned dialog
        // may not yet be visible.
        wgPermission.request(new PermissionCallBack() {
            @Override
            public void onGrant(boolean grantResult, String permissionList) {
                dialog.dismiss();
                // permissionCallBack is used without a null check; both createAndShow overloads
                // always pass a non-null wrapper.
                permissionCallBack.onGrant(grantResult, permissionList);
            }

            @Override
            public void onPermissionPre(WgPermission wgPermission) {
                dialog.show();
            }
        });

        return dialog;
    }
}
