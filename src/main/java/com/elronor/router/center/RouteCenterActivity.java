/*
 * Pass-through activity started with a URL in the "taobao_url" extra; onCreate reads it and
 * finishes right away whether the extra is present or not, and the overridden finish suppresses
 * the exit animation.
 */
package com.elronor.router.center;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * 中转站activity
 */
public class RouteCenterActivity extends FragmentActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for an Application context, since starting an activity
     * from a non-Activity context needs a new task.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, RouteCenterActivity.class);
        intent.putExtra("taobao_url", url);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the window background before super.onCreate so nothing is drawn during the
        // activity's brief life.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        String taobaoScheme = getIntent().getStringExtra("taobao_url");

        if (TextUtils.isEmpty(taobaoScheme)) {
            finish();
            return;
        }

        finish();
    }

    @Override
    public void finish() {
        // Passing 0 and 0 disables the transition for every finish call.
        overridePendingTransition(0, 0);
        super.finish();
    }

}
