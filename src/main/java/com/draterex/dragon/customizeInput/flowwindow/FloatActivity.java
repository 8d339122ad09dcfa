/*
 * A transparent hop Activity that asks for the overlay ("draw over other apps") permission on
 * behalf of callers that may hold only a Context. The static request methods queue each caller's
 * listener and start this Activity in a new task. The Activity then either shows a guide dialog or
 * opens the system overlay settings page. The result is sent through one shared static listener,
 * which notifies every queued listener once and empties the queue. Any listener that was not
 * queued when the result arrives is not notified.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.draterex.dragon.dialog.GlobalWindowPermissionDialog;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 中转Activity，用于请求悬浮窗权限以及展示引导提示弹窗
 */
public class FloatActivity extends Activity {
    /**
     * Boolean extra read in onCreate; when true, the guide dialog is shown before the settings
     * page is opened.
     */
    private static final String EXTRA_SHOW_GUIDE_DIALOG = "show_guide_dialog";

    /**
     * Shared dispatcher created lazily by request(); it forwards each result to every entry of
     * mPermissionListenerList and then clears the list.
     */
    private static PermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean showGuideDialog = intent.getBooleanExtra(EXTRA_SHOW_GUIDE_DIALOG, false);
        // Below API 23 the overlay permission has no runtime settings screen, so nothing is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0以下
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        if (showGuideDialog) {
            // 显示权限引导弹窗
            checkAndShowGuideDialog();
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        // The result comes back in onActivityResult with request code 1000.
        requestAlertWindowPermission();// 申请权限回调在 onActivityResult
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The "package:" URI opens the settings page for this app instead of the list of all apps.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1000);
    }

    private void checkAndShowGuideDialog() {
        // If the permission is already granted, queued listeners get onSuccess at once and the
        // dialog is skipped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {// 需要弹窗
            // 申请全局悬浮窗权限引导
            GlobalWindowPermissionDialog.startDialog(this, () -> {
                // The dialog callback first reports failure, which empties the queue, and only
                // then opens the settings page.
                if (mPermissionListener != null) {
                    mPermissionListener.onFail();
                }

                requestAlertWindowPermission();

                finish();

                // The dialog's callback type expects a returned value, so null is returned.
                return null;
            });
        } else {
            if (mPermissionListener != null) {
                mPermissionListener.onSuccess();
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must match the request code passed to startActivityForResult in
        // requestAlertWindowPermission.
        if (requestCode == 1000) {
            if (PermissionUtil.hasPermissionOnActivityResult(this)) {
                if (mPermissionListener != null) {
                    mPermissionListener.onSuccess();
                }
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onFail();
                }
            }

        }

        // The Activity finishes after any result, including unrelated request codes, so it never
        // stays on screen.
        finish();
    }

    /**
     * Listeners waiting for the next result; it is created once and emptied after each onSuccess
     * or onFail.
     */
    private static List<PermissionListener> mPermissionListenerList;

    /**
     * 请求悬浮窗权限
     */
    public static synchronized void request(Context context, PermissionListener permissionListener) {
        request(context, permissionListener, false);
    }

    /**
     * 请求悬浮窗权限
     */
    public static synchronized void request(Context context, PermissionListener permissionListener, boolean showGuideDialog) {
        // A granted permission is reported directly to this caller, without queueing it or
        // starting the Activity.
        if (PermissionUtil.hasPermission(context)) {
            permissionListener.onSuccess();
            return;
        }

        if (mPermissionListenerList == null) {
            mPermissionListenerList = new ArrayList<>();
            // Example: if A and B call request before the result, both are queued. A later grant
            // calls A.onSuccess, then B.onSuccess, and leaves the list empty.
            mPermissionListener = new PermissionListener() {
                @Override
                public void onSuccess() {
                    for (PermissionListener permissionListener : mPermissionListenerList) {
                        permissionListener.onSuccess();
                    }
                    mPermissionListenerList.clear();
                }

                @Override
                public void onFail() {
                    for (PermissionListener permissionListener : mPermissionListenerList) {
                        permissionListener.onFail();
                    }
                    mPermissionListenerList.clear();
                }
            };
        }
        mPermissionListenerList.add(permissionListener);

        Intent intent = new Intent(context, FloatActivity.class);
        // NEW_TASK is required because context may be an Application or Service rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SHOW_GUIDE_DIALOG, showGuideDialog);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
