package com.zenberix.lb.lbpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /** The permissions of the list the app does not hold yet (null and empty entries skipped). */
    public static List<String> getNeedCheckPermissions(Context context, String[] permissions) {
        List<String> need = new ArrayList<>();
        if (context == null || permissions == null) {
            return need;
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        return need;
    }

    /** Asks for the permissions through PermissionActivity, which reports to WgPermission.permissionCallBack. */
    public static void requestPermissionsAct(Activity activity, String[] permissions) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PermissionActivity.PERMISSION_LIST, permissions);
        activity.startActivity(intent);
    }

    /** Opens the system page of this app's settings, where permissions can be granted by hand. */
    public static void toSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
