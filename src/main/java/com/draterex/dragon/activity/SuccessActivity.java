/*
 * Shows the result of a successful add and lets the user share it or leave. onContentCreate copies
 * the share details from the launching Intent into a ShareData; the share button sends them to
 * ShareActivity under the same "ACT_..." keys and closes this screen, while the back button only
 * closes it. initTitle sets the add_success title with back enabled, and the lifecycle overrides
 * only add tracing around their super calls.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.share.ShareData;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;

public class SuccessActivity extends BaseTitleActivity {

    private static final String TAG = SuccessActivity.class.getSimpleName();
    TextView mOneKeyShare;
    TextView mBackTo;

    /**
     * Holds the values read from the launching Intent until shareAlbum passes them on.
     */
    ShareData mShareData;

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // Missing extras give null for strings and lists and 0 for the item type and video
        // duration.
        Intent intent = getIntent();
        mShareData = new ShareData();
        mShareData.title = intent.getStringExtra("ACT_SHARE_TITLE");
        mShareData.goods_imgs_source = intent.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN");
        mShareData.detail_imgs = intent.getStringArrayListExtra("ACT_SHARE_IMGS_SUB");
        mShareData.item_id = intent.getStringExtra("ACT_SHARE_ITEM_ID");
        mShareData.album_id = intent.getStringExtra("ACT_SHARE_ALBUM_ID");
        mShareData.type = intent.getIntExtra("ACT_ITEM_TYPE",0);
        mShareData.duration = intent.getLongExtra("ACT_ITEM_VIDEO_DURATION",0);
        mShareData.videoURL = intent.getStringExtra("ACT_ITEM_VIDEO_URL");

        mOneKeyShare = (TextView) contentView.findViewById(R.id.share);
        mBackTo = (TextView) contentView.findViewById(R.id.back_to);
        mOneKeyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAlbum();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBackTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The title bar's back action only closes this screen.
     */
    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        setTitleText(R.string.add_success);
        enableBack(true);
        enableMenu(null,null);

    }

    /**
     * Rebuilds an Intent from mShareData with the keys onContentCreate read, starts ShareActivity
     * through intentMe and then finishes, so backing out of sharing does not return here.
     */
    private void shareAlbum() {
        Intent intent = new Intent();
        intent.putExtra("ACT_SHARE_TITLE", mShareData.title);
        intent.putExtra("ACT_SHARE_ITEM_ID", mShareData.item_id);
        intent.putExtra("ACT_SHARE_ALBUM_ID", mShareData.album_id);
        intent.putExtra("ACT_ITEM_TYPE",mShareData.type);
        intent.putExtra("ACT_ITEM_VIDEO_DURATION",mShareData.duration);
        intent.putExtra("ACT_ITEM_VIDEO_URL",mShareData.videoURL);
        // The cast fits putStringArrayListExtra and holds because the list came from
        // getStringArrayListExtra; when that extra was absent the value is null.
        intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", (ArrayList<String>) mShareData.goods_imgs_source);
        // Sub images are sent only when the list is non-empty, so ShareActivity sees the extra
        // missing rather than an empty list.
        if(mShareData.detail_imgs != null && mShareData.detail_imgs.size() > 0){
            intent.putStringArrayListExtra("ACT_SHARE_IMGS_SUB", (ArrayList<String>) mShareData.detail_imgs);
        }
        ShareActivity.intentMe(this, intent);
        finish();
    }

    /**
     * The base class inflates this layout and hands the view to onContentCreate.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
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
}
