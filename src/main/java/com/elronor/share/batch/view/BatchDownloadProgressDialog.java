/*
 * Shows a centered progress dialog that saves every item in the list, one after another, on a
 * background executor, and updates a "done/total" title on the main thread. init sets the title to
 * 0 and starts downloadGoods. For each item, that loop takes either the per-source path or
 * DownloadManager, then blocks on a one-count latch until that item's callback releases it, so
 * items finish strictly in list order. After the loop, the dialog dismisses, copies the first
 * item's title to the clipboard and opens the finish dialog over the top activity.
 */
package com.elronor.share.batch.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.share.ShareData;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.share.databinding.DialogBatchDownloadProgressBinding;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgfile.download.DownloadManager;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.upload.model.FileHandleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import wego.wgcommon.AppExecutors;

/**
 * 保存到本地弹窗
 */
public class BatchDownloadProgressDialog extends BaseDialog<DialogBatchDownloadProgressBinding, BaseViewModel> {

    /**
     * Read by init for the total and by the background loop. Its size is the denominator of the
     * progress title, and it must be non-empty because get(0) is read after the loop.
     */
    private final List<ShareData> shareDataList;

    public BatchDownloadProgressDialog(Context context, List<ShareData> shareDataList) {
        super(context);
        this.shareDataList = shareDataList;
    }

    @Override
    protected void init() {
        // Starts at zero of the full count, for example "（0/3）" for three items.
        viewBinding.progressTitle.setText(String.format("正在下载中（%d/%d）", 0, shareDataList.size()));
        downloadGoods();
    }

    /**
     * Returns null without showing anything when the activity is null. Otherwise the dialog is
     * 268dp wide with wrap-content height.
     */
    public static Dialog showDialog(Activity activity, List<ShareData> shareDataList) {
        if (activity == null) {
            return null;
        }
        BatchDownloadProgressDialog dialog = new BatchDownloadProgressDialog(activity, shareDataList);
        dialog.setGravity(Gravity.CENTER);
        dialog.setLayoutParams(dp2px(activity, 268), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * Adds 0.5 before the int cast so the result rounds to nearest. For example, density 2.625 ×
     * 268 = 703.5, plus 0.5 is 704.0, giving 704.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 下载商品
     */
    private void downloadGoods() {
        // Completed-item counter. The callbacks increment it and the posted UI updates read it,
        // possibly on different threads.
        final AtomicInteger integer = new AtomicInteger();
        AppExecutors.autoExecute(() -> {
            for (ShareData shareData : shareDataList) {
                // A fresh latch per item. The await below holds this background thread until the
                // item's callback counts it down, so the next item never starts early.
                final CountDownLatch latch = new CountDownLatch(1);
                if (shareData.hasSources()) {
                    downloadGoodsHasSource(shareData, uploadResultModels -> {
                        // Incremented before the latch is released, so the count already includes
                        // this item when the title is updated.
                        integer.getAndIncrement();
                        try {
                            // Holds the latch for 500 ms after each item completes, so every item
                            // adds at least that pause before the next one starts.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        latch.countDown();
                        // View updates are posted to the main thread. The counter is formatted
                        // through %s at run time, so it shows the current value.
                        AppExecutors.mainThread().execute(() -> {
                            viewBinding.progressTitle.setText(String.format("正在下载中（%s/%s）", integer, shareDataList.size()));
                        });
                    });
                } else {
                    DownloadManager.create().download(shareData, list -> {
                        integer.getAndIncrement();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        latch.countDown();
                        AppExecutors.mainThread().execute(() -> {
                            viewBinding.progressTitle.setText(String.format("正在下载中（%s/%s）", integer, shareDataList.size()));
                        });
                    });
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Runs only after every item's latch has been released.
            AppExecutors.mainThread().execute(() -> {
                dismiss();
                //将第一个商品的标题写入剪贴板
                Shadow.getService(IShareService.class).clipToBoard(shareDataList.get(0).title);
                BatchDownloadFinishDialog.showDialog(BaseActivity.topActivity());
            });
        });
    }

    /**
     * 保存有源的商品
     * @param shareData 商品信息
     * @param fileHandleCallback 回调
     */
    public static void downloadGoodsHasSource(ShareData shareData, FileHandleCallback<DownloadResultModel> fileHandleCallback) {
        // Works on its own background task and walks the sources from last to first, one at a
        // time. Each source waits on its own latch, which is released 800 ms after doDownload's
        // callback. The caller's callback then receives an empty list, so it signals completion
        // only and carries no results.
        AppExecutors.autoExecute(() -> {
            for (int i = shareData.sourceList.size() - 1; i >= 0; i--) {
                ShareData.Source source = shareData.sourceList.get(i);
                final CountDownLatch latch = new CountDownLatch(1);
                Shadow.getService(IShareService.class).doDownload(shareData, source, list -> {
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    latch.countDown();
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            fileHandleCallback.callback(new ArrayList<>());
        });
    }
}
