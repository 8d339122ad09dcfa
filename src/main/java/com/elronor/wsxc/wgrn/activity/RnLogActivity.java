/*
 * Shows the entries held by RnLogManager as a vertical list, with a clear button and a back button
 * that closes the screen. The list is copied once when the screen is created, so entries logged
 * later appear only after the screen is reopened.
 */
package com.elronor.wsxc.wgrn.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wsxc.wgrn.R;
import com.elronor.wsxc.wgrn.RnLogManager;
import com.elronor.wsxc.wgrn.activity.item.LogAdapter;

import java.util.ArrayList;
import java.util.List;

public class RnLogActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        recyclerView=findViewById(R.id.recyclerView_);
        // The copy gives the adapter its own list, so later changes to the shared list do not
        // reach rows already on screen.
        data = new ArrayList<>(RnLogManager.getInstance().getLogList());
        LogAdapter adapter=new LogAdapter(this,data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        TextView clearBtn = findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(v -> {
            // The shared list is cleared so that reopening shows nothing, and the local copy is
            // cleared so the rows vanish at once.
            RnLogManager.getInstance().getLogList().clear();
            if (data!=null){
                data.clear();
                adapter.notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
