package com.zenberix.lb.lbpermission;

/**
 * PermissionActivity calls this once per permission; WgPermission calls it once with "".
 */
public interface PermissionCallBack {
    /**
     * 权限申请回调
     *
     * @param isAllGranted 是否已授权；无需申请时为 true，无法申请时为 false
     * @param permission   对应的权限，不涉及具体权限时为空字符串
     */
    void onGrant(boolean isAllGranted, String permission);

    /**
     * 权限申请前
     *
     * @param wgPermission 用于继续流程
     */
    default void onPermissionPre(WgPermission wgPermission) {
    }
}
