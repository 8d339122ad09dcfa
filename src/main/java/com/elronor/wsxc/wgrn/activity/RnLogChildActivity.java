/*
 * Displays one log entry, which arrives in the launching intent under the "log" extra, as
 * formatted JSON text, with a back button that closes the screen. The static start method builds
 * that intent.
 */
package com.elronor.wsxc.wgrn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wsxc.wgrn.R;
import com.elronor.wsxc.wgrn.utils.JsonUtils;

public class RnLogChildActivity extends AppCompatActivity {
    private String log;

    /**
     * Opens this screen for one entry; the string is stored under the "log" key that onCreate
     * reads back.
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, RnLogChildActivity.class);
        intent.putExtra("log", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_log);
        log = getIntent().getStringExtra("log");
        TextView log_tv = findViewById(R.id.json_tv);
        log = JsonUtils.format(log);
        log_tv.setText(log);
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
