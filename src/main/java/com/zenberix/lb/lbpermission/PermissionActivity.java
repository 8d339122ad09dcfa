/*
 * Screen with no title bar that runs fullscreen, asks the system for the permission names passed
 * in its intent extra, then reports each result and closes. Results go to the callback that
 * WgPermission keeps in a static field, with one onGrant call per permission. That field is
 * cleared when this screen is destroyed.
 */
package com.zenberix.lb.lbpermission;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;
import java.util.Random;

public class PermissionActivity extends AppCompatActivity {
    public static final String PERMISSION_LIST = "permission_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        requestMyPermissions();
    }

    private void requestMyPermissions() {
        // A missing or empty extra closes the screen at once, without calling back.
        String[] permissions = getIntent().getStringArrayExtra(PERMISSION_LIST);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        // The request code is random and is not checked when the results arrive.
        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, new Random().nextInt(255));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("PermissionActivity", "requestCode = " + requestCode + "permissions = " + Arrays.toString(permissions) + "grantResults = " + Arrays.toString(grantResults));
        if (WgPermission.permissionCallBack == null) {
            return;
        }
        // Results are paired with permissions by index. If the system returns empty arrays, no
        // callback fires and the screen just closes.
        for (int i = 0, n = grantResults.length; i < n; i++) {
            int grantResult = grantResults[i];
            WgPermission.permissionCallBack.onGrant(grantResult == PERMISSION_GRANTED, permissions[i]);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WgPermission.permissionCallBack = null;
    }
}
