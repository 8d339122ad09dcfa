/*
 * Helpers for runtime permissions: choosing the storage permissions for the running Android
 * version, checking that all of them are granted, and showing a two-button prompt built with
 * WgDialog. The shorter showPermissionDialog overloads fill in the default button labels and pass
 * no left-button callback, then delegate to the full overload.
 */
package com.draterex.dragon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elronor.wgwidget.WgDialog;

public class PermissionHelper {
    public static void showPermissionDialog(@NonNull Activity activity, String title, String subTitle, @NonNull CommCallback<Boolean> callback) {
        // Supplies the default left and right button labels and no left-button callback.
        showPermissionDialog(activity, title, subTitle, "以后再说", "去开启", callback, null);
    }

    public static void showPermissionDialog(@NonNull Activity activity, String title, String subTitle, String leftButton, String rightBtn, @NonNull CommCallback<Boolean> callback) {
        showPermissionDialog(activity, title, subTitle, leftButton, rightBtn, callback, null);
    }

    /**
     * 判断存储权限是否存在
     */
    public static boolean hasStoragePermission(Activity activity) {
        // Returns false at the first permission that is not granted, so true means every
        // permission in the list is granted.
        String[] needPermissions = getStoragePermission();
        for (int i = 0; i < needPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取存储权限
     */
    public static String[] getStoragePermission() {
        String[] permissions;
        // Below Android 11 (API 30, R) both read and write storage are requested; from R onward
        // only read is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return permissions;
    }

    public static void showPermissionDialog(@NonNull Activity activity, String title, String subTitle, String leftButton, String rightBtn, @NonNull CommCallback<Boolean> callback, @Nullable CommCallback<Boolean> leftBtnClick) {
        try {
            WgDialog dialog = new WgDialog.Builder(activity)
                    .setTitle(title)
                    .setSubTitle(subTitle)
                    .setSubTextColor(Color.parseColor("#ff6E7382"))
                    .setLeftBtnText(leftButton)
                    .setLeftBtnClickListener((view, dialog1) -> {
                        // The left button reports true only when a left callback was supplied;
                        // when it is null, nothing is notified.
                        if (leftBtnClick != null) {
                            leftBtnClick.result(true);
                        }
                    })
                    .setLeftBtnTextColor(Color.parseColor("#ff1E2028"))
                    .setRightBtnText(rightBtn)
                    .setRightBtnTextColor(Color.parseColor("#ff49c617"))
                    .setRightBtnClickListener((view, dialog12) -> {
                        // The right button also reports true, through the main callback. Callers
                        // tell the two buttons apart by which callback fires, not by the value.
                        if (callback != null) {
                            callback.result(true);
                        }
                    })
                    .create();
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, so neither callback
            // runs.
            e.printStackTrace();
        }
    }

    /**
     * Single-method callback that hands a button result back to the caller.
     */
    public interface CommCallback<T> {
        void result(T t);
    }
}
