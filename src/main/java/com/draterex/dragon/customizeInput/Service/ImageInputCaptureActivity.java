/*
 * Extends the capture screen with permission result handlers and page-timing traces. Request code
 * 100 prepares the views when granted or closes the screen when denied, and most lifecycle
 * overrides wrap the superclass call in trace begin and end calls.
 */
package com.draterex.dragon.customizeInput.Service;

import android.os.Bundle;
import android.util.Log;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.dragon.activity.CaptureActivity;
import com.umeng.pagesdk.PageManger;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ImageInputCaptureActivity extends CaptureActivity {


    /**
     * Runs when the permission request with code 100 is granted; the views are prepared only at
     * that point.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        prepareViews();
    }

    /**
     * A denied request closes the screen after logging.
     */
    @PermissionFail(requestCode = 100)
    public void doSomethingFailed() {
        Log.e("CaptureActivity", "doSomethingFailed: ===========+>");
        finish();
    }

    @Override
    protected void onResume() {
        // Begin and end wrap the super call, so the trace spans the inherited lifecycle work.
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this, "page_onResume", false);

    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    /**
     * onStop and onRestart record only a launch trace, with no begin/end pair.
     */
    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }



}
