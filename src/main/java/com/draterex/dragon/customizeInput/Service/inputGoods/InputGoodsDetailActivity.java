/*
 * Opens the general goods detail screen for an entry picked in the input view, and surrounds its
 * lifecycle callbacks with page-trace calls. startInputDetailActivity puts the shop and goods ids
 * in the intent under album and item keys, with both boolean flags false. The onCreate, onPause,
 * onResume and onStart overrides bracket the super call with begin and end trace calls. onRestart
 * and onStop only record a page marker before calling super.
 */
package com.draterex.dragon.customizeInput.Service.inputGoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.dragon.activity.GoodsDetailActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.umeng.pagesdk.PageManger;

public class InputGoodsDetailActivity extends GoodsDetailActivity {

    public static void startInputDetailActivity(Context context, GoodsListBean bean) {
        Intent intent = new Intent();
        intent.setClass(context, InputGoodsDetailActivity.class);
        intent.putExtra("ACT_ALBUM_ID", bean.getShop_id());
        intent.putExtra("ACT_ITEM_ID", bean.getGoods_id());
        intent.putExtra("act_is_attention", false);
        intent.putExtra("condition_is_from_fans", false);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        com.efs.sdk.launch.LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate", true);
        super.onCreate(arg0);
        PageManger.onTracePageEnd(this,"onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onRestart() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        // After resume finishes, a launch-trace marker is recorded with false, unlike the other
        // launch markers in this class, which pass true.
        com.efs.sdk.launch.LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    protected void onStart() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        com.efs.sdk.launch.LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }
}
