/*
 * Adds launch and page tracing to WebviewActivity. Most lifecycle overrides put PageManger begin
 * and end markers around the super call, so the measured span covers the parent's work.
 * LaunchManager page events are sent before the super call, except in onResume, where the event is
 * sent after it. The permission result handlers for request code 100 only pass through to the
 * parent.
 */
package com.draterex.dragon.customizeInput.Service.webView;

import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.dragon.activity.WebviewActivity;
import com.umeng.pagesdk.PageManger;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class InputWebviewActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sent before super.onCreate so the launch trace starts ahead of the parent's setup.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    /**
     * The annotations mark these overrides as the permission library's success and failure
     * handlers for request code 100.
     */
    @Override
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        super.doSomething();
    }

    @Override
    @PermissionFail(requestCode = 100)
    public void doSomethingFail() {
        super.doSomethingFail();
    }

}
