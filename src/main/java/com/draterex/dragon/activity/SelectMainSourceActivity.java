/*
 * A full-screen picker that shows a list of LocalMedia in a four-column grid and lets the user
 * select items by tapping or by sliding across them. Tap and slide both toggle items in one shared
 * checkList through setCheckList, then renumber every item through setCheckListNum. Pressing OK
 * posts checkList on WgBus under "ADD_SOURCE_FORM_MAIN" and closes. The media list and a starting
 * number come from intentMe through the intent.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.SelectMainSourceAdapter;
import com.draterex.dragon.utils.ScreenUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.gallery.view.widget.GridSpacingItemDecoration;
import com.elronor.gallery.view.widget.SlidingCheckLayout;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectMainSourceActivity extends BaseTitleActivity {
    private List<LocalMedia> mediaList;
    private SelectMainSourceAdapter mAdapter;
    /**
     * Number offset for selected items, read from the intent. The first non-type-1 pick in
     * checkList at slot i is shown as index + i + 1.
     */
    private int index = 0;

    /**
     * The context is cast to Activity for the enter animation, so it must be an Activity.
     */
    public static void intentMe(Context context, List<LocalMedia> localMedia, int index) {
        Intent intent = new Intent(context, SelectMainSourceActivity.class);
        intent.putExtra("medias", (Serializable) localMedia);
        intent.putExtra("index", index);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_bottom_enter, R.anim.anim_bottom_exit);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View view) {
        initImmersionBar();
        initView();
        initData();
    }

    private void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color._333333).flymeOSStatusBarFontColor(R.color._333333).statusBarDarkFont(false).navigationBarColor(R.color._222222).init();
    }

    private void initView() {
        setBgColor(getResources().getColor(R.color._333333), getResources().getColor(R.color._14202F64));
        enableClose(true, R.drawable.ic_close_white_24);
        setTitleText("选择图片", getResources().getColor(R.color.white));
        TextView tvOk = findViewById(R.id.tv_ok);
        RecyclerView rv = findViewById(R.id.rv_media);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv.setLayoutManager(layoutManager);
        // Two dp of spacing between the four columns.
        rv.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(WgApp.app.getApp(), 2), false));
        mediaList = new ArrayList<>();
        mAdapter = new SelectMainSourceAdapter((ArrayList<LocalMedia>) mediaList);
        rv.setAdapter(mAdapter);

        // The selection list, in the order it is posted. The tap, slide and OK handlers all
        // capture it, and it is never reset while the screen lives.
        List<LocalMedia> checkList = new ArrayList<>();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            setCheckList(checkList, position);
            setCheckListNum(checkList, tvOk);
        });


        SlidingCheckLayout scl = findViewById(R.id.scl);
        scl.setOnSlidingPositionListener(new SlidingCheckLayout.OnSlidingPositionListener() {
            @Override
            public void onSlidingPosition(int position) {
                setCheckList(checkList, position);
                setCheckListNum(checkList, tvOk);
            }

            @Override
            public void onSlidingRangePosition(int startRangePosition, int endRangePosition) {
                // The end position is inclusive, and every item in the range is toggled, so items
                // already checked become unchecked.
                for (int s = startRangePosition; s < endRangePosition + 1; s++) {
                    setCheckList(checkList, s);
                }
                setCheckListNum(checkList, tvOk);
            }
        });

        tvOk.setOnClickListener(v -> {
            WgBus.post("ADD_SOURCE_FORM_MAIN", checkList);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        if (getIntent() == null) return;
        try {
            index = getIntent().getIntExtra("index", 0);
            ArrayList<LocalMedia> localMedia = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("medias");
            // Any failure while reading the extras is printed and leaves the grid empty.
            if (localMedia.size() != 0) {
                mediaList.addAll(localMedia);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through goBack so that the slide-out animation plays.
        goBack();
    }

    @Override
    protected void goBack() {
        finish();
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    private void setCheckList(List<LocalMedia> checkList, int position) {
        LocalMedia localMedia = mediaList.get(position);
        localMedia.setChecked(!localMedia.isChecked());
        if (localMedia.isChecked()) {//选中
            // Type-1 items are put at the front of the selection and all others are added at the
            // end.
            if (localMedia.getType() == 1) {
                checkList.add(0, localMedia);//插入首位
            } else checkList.add(localMedia);//直接添加
        } else {
            checkList.remove(localMedia);//取消选中
        }
    }

    private void setCheckListNum(List<LocalMedia> checkList, TextView tvOk) {
        for (LocalMedia localMedia : mediaList) {
            // Every item is reset to 0 first, so unchecked items lose their number.
            localMedia.setPosition(0);
            for (int i = 0; i < checkList.size(); i++) {
                LocalMedia media = checkList.get(i);
                // Items are matched by real path, not by identity.
                if (media.getRealPath().equals(localMedia.getRealPath())) {
                    // Example: with index 2 and checkList [type-1 item, photo, photo], the type-1
                    // item gets 1 and the photos get 2+1+1=4 and 2+2+1=5.
                    localMedia.setPosition(media.getType() == 1 ? 1 : index + i + 1);
                    break;
                }

            }
        }
        tvOk.setText(checkList.size() > 0 ? String.format("完成(%s)", checkList.size()) : "完成");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_main_source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only add page-trace calls around super.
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
