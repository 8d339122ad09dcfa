/*
 * Shows the same toast layout as the float window and closes itself after a fixed three-second
 * delay; new intents are passed to push tracking.
 */
package com.elronor.wgdialog;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class GuideWindowActivity extends Activity {
    private String appName;
    private ImageView guid_ico;
    private TextView guid_title,guide_switch,guide_hint_text;
    private View guide_hand,guide_hand_state,switch_layout,switch_im;
    private AnimatorSet handSet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_window_toast);
        initView();
        initData();
    }

    private void initView() {
        Handler handler1 = new Handler(Looper.getMainLooper());
        // Posted on the main looper so finish runs on the UI thread 3000ms after creation; the
        // isFinishing check skips it when the activity is already closing. The posted runnable
        // keeps a reference to the activity until it runs.
        handler1.postDelayed(() -> {
            if (!isFinishing())
                finish();
        },3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initData() {
        }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
