/*
 * Shows four platform buttons; each one stores a platform key in jumpPlat and then opens
 * MoveHouseActivity, passing that key and the text typed into the member-id field as extras. The
 * click handlers and intentToPlat share jumpPlat, so each handler must set it before calling
 * intentToPlat. The lifecycle overrides wrap their super calls in LaunchManager and PageManger
 * page-trace calls.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.umeng.pagesdk.PageManger;

public class EnterMoveTestActivity extends BaseTitleActivity {
        /**
         * Platform key sent as "plat_name". It starts empty and each button overwrites it just
         * before the jump, so it always holds the last button pressed.
         */
        String jumpPlat = "";
    @Override
    protected void onContentCreate(Bundle savedInstanceState, View rootView) {

        // The key is set first because intentToPlat reads the jumpPlat field instead of taking the
        // key as an argument.
        findViewById(R.id.taoBaoTv).setOnClickListener(v -> {
            jumpPlat = "taobao";

                intentToPlat();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.kuaiShouTv).setOnClickListener(v -> {
            jumpPlat = "kuaishou";

                intentToPlat();


            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id._1688Tv).setOnClickListener(v -> {
            jumpPlat = "1688";

                intentToPlat();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tmallTv).setOnClickListener(v -> {
            jumpPlat = "tmall";
                intentToPlat();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // memberIdEt is assigned after the listeners are attached. This works because clicks can
        // only arrive after onContentCreate has returned, and intentToPlat dereferences the field.
        memberIdEt=findViewById(R.id.inputMemberIdEt);
    }

    private EditText memberIdEt;



    /**
     * Reads the member id at click time, so an empty input field sends an empty string as
     * "memberId" rather than omitting the extra.
     */
    private void intentToPlat() {
        Intent i = new Intent();
        i.setClass(EnterMoveTestActivity.this, MoveHouseActivity.class);
        i.putExtra("plat_name", jumpPlat);
        i.putExtra("memberId",memberIdEt.getText().toString());
        // 跳转
        EnterMoveTestActivity.this.startActivity(i);
    }




    @Override
    protected void goBack() {

    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_enter_move;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The begin trace is recorded before super.onCreate and the end trace after it, so the
        // traced span covers the base-class setup, including onContentCreate if the base class
        // calls it there.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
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
