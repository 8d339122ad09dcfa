/*
 * Builds and runs a runtime permission request for one activity. Callers chain call, addPermission
 * or addPermissions and setRequestPre, then call request. request stores the callback in a static
 * field that PermissionActivity reads when results arrive. An empty list or a lost activity yields
 * onGrant(false, ""), and nothing left to check yields onGrant(true, ""). With requestPre set, the
 * flow pauses in onPermissionPre and resumes only when the caller invokes toContinue, which relies
 * on the list computed by request.
 */
package com.zenberix.lb.lbpermission;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */
public class WgPermission {
    /**
     * Shared across instances, so a newer request replaces the callback of an older one.
     */
    public static PermissionCallBack permissionCallBack;
    private final List<String> permissions = new ArrayList<>();
    /**
     * Held weakly so that a pending request does not keep the activity alive.
     */
    private WeakReference<Activity> activityWeakReference;
    private List<String> needCheckPermissions;
    private boolean requestPre;

    private WgPermission(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public static WgPermission call(Activity activity) {
        return new WgPermission(activity);
    }

    public WgPermission addPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return this;
        }
        if (permissions.contains(permission)) {
            return this;
        }
        permissions.add(permission);
        return this;
    }

    public WgPermission setRequestPre(boolean pre) {
        this.requestPre = pre;
        return this;
    }

    public WgPermission addPermissions(String... permission) {
        if (permission == null || permission.length == 0) {
            return this;
        }
        for (String p : permission) {
            if (!permissions.contains(p)) {
                permissions.add(p);
            }
        }
        return this;
    }

    public void request(PermissionCallBack callBack) {
        permissionCallBack = callBack;
        if (permissions.size() == 0) {
            callBack.onGrant(false, "");
            return;
        }
        if (activityWeakReference.get() == null) {
            callBack.onGrant(false, "");
            return;
        }
        String[] neededPermissions = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            if (!TextUtils.isEmpty(permission)) {
                neededPermissions[i] = permission;
            }
        }
        // The names that still need a request, filled here and read later by toContinue.
        needCheckPermissions = PermissionUtil.getNeedCheckPermissions(activityWeakReference.get(), neededPermissions);
        // 没有需要获取的权限
        if (needCheckPermissions.isEmpty()) {
            callBack.onGrant(true, "");
            return;
        }
        if (requestPre) {
            callBack.onPermissionPre(this);
        } else {
            toContinue();
        }
    }

    public void toContinue() {
        // Must run after request: needCheckPermissions stays null until request reaches the line
        // above.
        String[] apply = new String[needCheckPermissions.size()];
        for (int i = 0; i < needCheckPermissions.size(); i++) {
            apply[i] = needCheckPermissions.get(i);
        }
        PermissionUtil.requestPermissionsAct(activityWeakReference.get(), apply);
    }
}
