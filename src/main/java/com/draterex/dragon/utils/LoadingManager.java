/*
 * Keeps one loading dialog and its activity in static fields, and create must run first. show and
 * hide act only while that activity is not finishing. destroy dismisses the dialog when it can and
 * clears both references, so the activity is no longer held.
 */
package com.draterex.dragon.utils;

import android.app.Activity;

import com.elronor.wgwidget.LoadingDialog;

public class LoadingManager {
    private static LoadingDialog dialog;

    private static Activity activity;

    public static void create(Activity activity) {
        LoadingManager.activity = activity;
        dialog = new LoadingDialog.Builder(activity).create("加载中", true);
    }

    public static void show() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.getContext() != null) {
                dialog.show();
            }
        }

    }

    public static void hide() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.getContext() != null) {
                dialog.dismiss();
            }
        }
    }

    public static void destroy() {
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }

}
