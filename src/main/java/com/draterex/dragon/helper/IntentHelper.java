/*
 * Checks whether an incoming intent has a from_app extra of ime and an ime_token that differs from
 * the current user's token, and if so shows a dialog reporting the account mismatch. It returns
 * true only when the dialog is shown, so the caller can skip its usual handling. The positive
 * button calls LogoutUtils.quitAccount and the negative button finishes the activity.
 */
package com.draterex.dragon.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.LogoutUtils;
import com.elronor.foundation.widget.alert.WgAlertDialog;
import com.elronor.wguser.WgUser;

public class IntentHelper {
    public static boolean dealInputAppCall(final Activity activity, Intent intent){
        if (activity == null || intent == null) {
            return false;
        }
        // TextUtils.equals treats a missing ime_token as null, so it matches only when the user
        // token is also null; otherwise the dialog is shown.
        if (intent.hasExtra("from_app") &&
                TextUtils.equals("ime", intent.getStringExtra("from_app")) &&
                !TextUtils.equals(intent.getStringExtra("ime_token"), WgUser.getUser().getToken())){
            String imeName = intent.getStringExtra("ime_name");
            // A default display name is used when ime_name is absent or empty.
            if (TextUtils.isEmpty(imeName)){
                imeName = "微购输入法";
            }
            WgAlertDialog dialog = new WgAlertDialog(activity).builder(WgAlertDialog.Type.NORMAL);
            dialog.setTitle("账号不一致").setMsg("检测到微购相册与" + imeName + "的账号不一致").setPositiveButton("切换相册账号", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        LogoutUtils.quitAccount(activity);
                    }
                    // Click tracking runs after the button's action on both buttons.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }
        return false;
    }
}
