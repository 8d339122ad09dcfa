/*
 * A bare activity with no layout of its own: its lifecycle methods only add tracing around the
 * super calls. onNewIntent hands each newly delivered intent to the push tracking helper before
 * default handling.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

public class MfrMessageActivity extends Activity {

    private static final String TAG = "MfrMessageActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch trace is a single call, while the page trace pair brackets only
        // super.onCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Reporting happens before super.onNewIntent. The intent is not passed to setIntent, so
        // getIntent still returns the one that first started the activity.
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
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
