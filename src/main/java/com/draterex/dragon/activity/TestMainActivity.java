/*
 * A debug screen for the local trash-bin data. The clear button wipes the goods database, resets
 * the manager's loadState and pauseStatus flags and removes the stored sync preferences. A text
 * view shows goods-row counts, and a second button starts getRecentDeleteFileA(). test() downloads
 * one index zip, parses its JSON into AFilePathBean entries, reduces them to the changed ones,
 * then processes them batch by batch, blocking on a latch for each batch. The lifecycle overrides
 * only wrap the super calls in page-tracing calls.
 */
package com.draterex.dragon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.trash.AFilePathBean;
import com.draterex.dragon.db.TrashGoodsDbHelper;
import com.draterex.dragon.trash.TrashBinServerManager;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class TestMainActivity extends BaseTitleActivity {
    private TextView showContent;
    /**
     * Shared singleton, fetched once in onContentCreate; test() relies on it being set, so it must
     * run after content creation.
     */
    private TrashBinServerManager trashBinInstance;
    private static final String TAG = "TrashBinProject";
    @Override
    protected int getContentLayout() {
        return R.layout.activity_test_main;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        trashBinInstance = TrashBinServerManager.getInstance();

        findViewById(R.id.clear).setOnClickListener(view -> {
            trashBinInstance.clearGoodsDb();
            trashBinInstance.loadState.set(false);
            trashBinInstance.pauseStatus.set(false);
            // The shop id is read before it is removed below because the COS info key is suffixed
            // with it; removing "db_shop_id" first would make this return "" and target the bare
            // "stroage_cos_info" key instead.
            String shopId = PrefsUtils.loadPrefString(WgApp.app.getApp(), "db_shop_id", "");
            PrefsUtils.removePrefString(WgApp.app.getApp(),
                    "stroage_cos_info" + shopId);
            PrefsUtils.removePrefString(WgApp.app.getApp(), "trash_bin_update_time");
            PrefsUtils.removePrefString(WgApp.app.getApp(), "db_shop_id");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        TextView log = findViewById(R.id.log);

        // Counts are read once when the content is created, so the text is not refreshed after the
        // clear button is pressed.
        log.setText("当前本地回收站 : " +
                "\n商品表 数据条目 " +  TrashGoodsDbHelper.getTrashGoodsDBCount() +
                " \n 30天内的商品表数据 " + TrashGoodsDbHelper.getTrashGoodsIn30Days() +
                "\n ");

        findViewById(R.id.getRecentDataByDay).setOnClickListener(view -> {
            NLog.i(TAG, "onContentCreate: insertFileDb ");
            trashBinInstance.getRecentDeleteFileA();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }


    public void test(){




        String path = "https://cos-bucket.example/recycle/indexFile/updateSyncFile/A202303071914083090001287.zip";
        // The callback gets the local path of the downloaded zip's JSON; the file is deleted right
        // after reading, so from then on only the in-memory string holds its contents.
        trashBinInstance.downloadCosFile(true,path, (filePath) -> {

            //读取 json 文件
            String json = trashBinInstance.readJsonFileToString(filePath);
            // 删除文件
            new File(filePath).delete();
            NLog.i(TAG, "onContentCreate: json " + json );

            Gson gson = new Gson();

            AFilePathBean[] aFileInfoList = gson.fromJson(json, AFilePathBean[].class);

            NLog.i(TAG, "onContentCreate: aFileInfoList count " + aFileInfoList.length );
            // A null result means nothing changed and processing stops; an empty list skips the
            // loop below because the counter starts at 0.
            List<AFilePathBean> changeFileCosList = trashBinInstance.getChangeFileCosList(Arrays.asList(aFileInfoList));
            if (null == changeFileCosList) {
                NLog.i(TAG, "onContentCreate: 没有变更文件数据 ");
                return;
            }
            NLog.i(TAG, "onContentCreate: 需要处理的变更数据 changeFileCosList size " + changeFileCosList.size());
            // The counter starts at the number of changed entries and is handed to the batch call;
            // this method never lowers it itself.
            AtomicInteger changeFileCount = new AtomicInteger(changeFileCosList.size());

            // The loop ends only when batchUnZipGoodsCosFile has brought the counter to zero; if a
            // batch leaves it above zero, another batch starts with the same list.
            while (changeFileCount.get() > 0) {
                NLog.i(TAG, "onContentCreate: 批量处理 cos 数据 changeFileCount " + changeFileCount.get() );
                // cos 批量处理 changeFileCount.get()
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // A fresh one-count latch per batch makes the loop wait until the batch's
                // completion callback fires before re-checking the counter.
                trashBinInstance.batchUnZipGoodsCosFile(changeFileCosList, changeFileCount,(finish) -> countDownLatch.countDown());

                try {
                    // Blocks the thread running the download callback; on interruption the trace
                    // is printed and the loop simply re-checks the counter.
                    countDownLatch.await();
                    NLog.i(TAG, "onContentCreate: 当前 changeList size " + changeFileCosList.size());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            NLog.i(TAG, "onContentCreate: 完成解析啦 ");

        });
    }

    /**
     * Left empty, so the title bar's back action does nothing on this screen.
     */
    @Override
    protected void goBack() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Begin/end tracing calls bracket super.onCreate so the recorded span covers the base
        // class's setup.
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
