/*
 * Shows a full-screen, transparent toast window whose view bobs up and down, and closes it on tap,
 * when the activity stops, or when the background check returns true. Each creation raises a
 * stored show counter, which stops rising at MAX_COUNT.
 */
package com.elronor.wgdialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IBaseService;
import com.elronor.wgstorage.WgStorage;

public class FloatWindowActivity extends Activity {
    /**
     * Storage key for how many times this window has been shown.
     */
    public static final String SHOW_TIME = "SHOW_TIME";
    /**
     * Ceiling for the counter; once it is reached, later shows leave it unchanged.
     */
    public static final int MAX_COUNT = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
         setContentView(R.layout.float_window_toast);
        findViewById(R.id.dialog_loading_bg).setOnClickListener(v->{
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        show(findViewById(R.id.dialog_loading_bg));
        Integer showTime = (Integer) WgStorage.get(SHOW_TIME);
        // Counter goes from null or 0 to 1, then up by one per show: 9 becomes 10, and at 10
        // nothing is written.
        if (showTime == null || showTime == 0) {
            WgStorage.put(SHOW_TIME, 1);
        } else if (showTime < MAX_COUNT) {
            WgStorage.put(SHOW_TIME, showTime + 1);
        }

        // Finishes straight away when the check reports true.
        Shadow.getService(IBaseService.class).checkAppOnBackground((result, listener) -> {
            if(result){
                finish();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An alpha of 0 makes the window background fully see-through.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x00000000);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(drawable);
        }
    }

    private void show(View view) {
        // Moves the view 20px down and back over 800ms and repeats in reverse without end; the
        // animator is not kept, so nothing here cancels it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"translationY",0f,20f,0f);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setDuration(800).start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the window never outlives being covered or sent to the
        // background.
        finish();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
