/*
 * Screen-less activity that opens the system input method picker and closes once the picker is
 * gone. onCreate posts a delayed message that calls showInputMethod. That call moves mState to
 * PICKING. When the window later regains focus, onWindowFocusChanged finishes the activity. The
 * other lifecycle overrides only wrap their super calls with LaunchManager and PageManger tracing
 * calls.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class TranslucentActivity extends AppCompatActivity {

    private static final int NONE = 0;
    private static final int PICKING = 1;
    private static final int CHOSEN = 2;

    /**
     * Starts at NONE (the int default 0). It becomes PICKING only after the picker is requested,
     * and CHOSEN just before finishing.
     */
    private int mState;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The picker dialog takes window focus, so regaining it while PICKING means the dialog has
        // closed. Moving to CHOSEN first keeps later focus changes from calling finish again.
        if (mState == PICKING && hasFocus) {
            mState = CHOSEN;
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The Handler is created on the main thread and reacts to any message. The single empty
        // message fires showInputMethod 450 ms after onCreate.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                showInputMethod();
            }
        };
        handler.sendEmptyMessageDelayed(0, 450);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void showInputMethod(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        // If the service is unavailable, mState stays NONE and the focus handler never finishes
        // this activity.
        if (imm != null) {
            imm.showInputMethodPicker();
            mState = PICKING;
        }
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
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
