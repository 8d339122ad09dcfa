/*
 * Defines what a per-platform collector must implement while it drives a WebView: it gets page
 * start and finish hooks that return an int, it intercepts requests, and it can begin, end, retry
 * or pause collection. Two default methods give shared behaviour. One finishes the
 * MoveHouseActivity when that screen is on top. The other shows a failure dialog that offers a
 * retry through a callback, or only lets the user close the screen once the failures have
 * repeated.
 */
package com.draterex.dragon.activity.moveHouse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.draterex.dragon.activity.MoveHouseActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.wgwidget.WgDialog;

public interface ICatchPlat {
    boolean isMoveHouse();

    /**
     * 初始化 WebView
     */
    void initWebView(WebView webView);

    int onPageStart(String url);

    void onDestroy();

    void interceptRequest(WebResourceRequest request);

    int onPageFinish(String url);

    /**
     * 商品或订单采集
     */
    void beginCatch();

    void endCatch();

    /**
     * 失败后重试
     */
    void retryCatch();

    void pauseCatch();

    int getPlatType();

    /**
     * Finishes the top activity only when it is a MoveHouseActivity, so a call made after the user
     * has left that screen does nothing.
     */
    default void closeMoveHoseActivity() {
        Activity top = BaseActivity.topActivity();
        if (top instanceof MoveHouseActivity) {
            top.finish();
        }
    }

    default void showRetryDialog(Context context, int count, WgDialog dialog, final IRetryCallback callback) {
        // A non-null dialog means one is already showing, so nothing new is built. The dialog
        // created below is neither returned nor stored, so keeping this argument current is up to
        // the caller.
        if (dialog != null) {
            return;
        }
        // count is the number of failures so far. Below 2 the dialog offers cancel and retry. At 2
        // or more it shows a single acknowledge button that closes the screen, and no retry is
        // offered.
        if (count < 2) {
            new WgDialog.Builder(context)
                    .setTitle("获取商品信息失败，请重试")
                    .setTitleGravity(Gravity.CENTER)
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(Color.parseColor("#1E2028"))
                    .setLeftBtnClickListener((view, dialog1) -> {
                        closeMoveHoseActivity();
                    })
                    .setRightBtnText("重试")
                    .setRightBtnTextColor(Color.parseColor("#49C167"))
                    .setRightBtnClickListener((view, dialog1) -> {
                        callback.retry();
                    })
                    .create().show();
        } else {
            new WgDialog.Builder(context)
                    .setTitle("商品平台无法正常访问，请稍后再试")
                    .setTitleGravity(Gravity.CENTER)
                    .setVerCancelBtnText("我知道了")
                    .setVerCancelBtnTextColor(Color.parseColor("#49C167"))
                    .showVer3Btn()
                    .setVerCancelClickListener((view, dialog1) -> {
                        // 我知道了
                        closeMoveHoseActivity();
                    })
                    .create().show();
        }
    }
}
