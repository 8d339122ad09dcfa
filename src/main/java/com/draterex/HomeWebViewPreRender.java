/*
 * Pre-renders the home web page in the background, then opens the main screen exactly once.
 * preRenderWeb races two paths: the web view's onPageFinished callback and a disk-IO task that
 * waits 2000 ms. Whichever path first sees isRenderFinish as false sets it, runs the optional
 * callback and calls jumpToMain; the other path then does nothing. toJump clears isRenderStart and
 * isLaunchInit after starting the activity, so a later pre-render can run.
 */
package com.draterex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.userProvider.GetAlbumDynamicProvider;
import com.elronor.wgcommon.OnWebViewListener;
import com.yalantis.ucrop.entity.EventEntity;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.util.Collections;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import wego.wgcommon.AppExecutors;

public class HomeWebViewPreRender {
    private static final String TAG = HomeWebViewPreRender.class.getName();
    public static volatile AtomicBoolean isRenderFinish = new AtomicBoolean(false);
    public static volatile AtomicBoolean isLaunchInit = new AtomicBoolean(false);
    /**
     * Stops preRenderWeb from starting twice. Only toJump and the preRenderHome overloads clear
     * it.
     */
    private static final AtomicBoolean isRenderStart = new AtomicBoolean(false);
    private static final HomeWebViewPreRender instance = new HomeWebViewPreRender();
    /**
     * Set when the class loads. Each printTime call logs the milliseconds since the previous call,
     * then moves this mark to now. For example, a call 350 ms later logs 350.
     */
    public static long st;
    /**
     * Bound to the main looper so the timeout path, which runs on an IO thread, can start
     * activities on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    static {
        st = System.currentTimeMillis();
    }

    private HomeWebViewPreRender() {
    }

    public static HomeWebViewPreRender getInstance() {
        return instance;
    }

    public static String getHomePageUrl() {
        return UrlConfig.getPageUrl("#/home");
    }

    public static void printTime(String msg) {
        long currentTime = System.currentTimeMillis();
        NLog.e(TAG, "preRenderWeb printTime " + msg + ": " + (currentTime - st));
        st = currentTime;
    }

    /**
     * Does nothing unless both config flags hold and no pre-render is running. isRenderFinish is
     * cleared before the timeout task is scheduled, so a true value left from an earlier run
     * cannot suppress both paths.
     */
    private void preRenderWeb(OnRenderFinish renderFinish) {
        if (!AppConfig.jumpToNative()) {
            return;
        }
        if (!AppConfig.isAutoLogin()) {
            return;
        }
        if (isRenderStart.get()) {
            return;
        }
        isRenderStart.set(true);
        isRenderFinish.set(false);
        Future<Boolean> future = preRenderTimeout(renderFinish);
        toPreRender(future, renderFinish);
    }

    private void toPreRender(Future<Boolean> future, OnRenderFinish renderFinish) {
        printTime("toPreRender");
        WgWeb.preRender(getHomePageUrl(), new OnWebViewListener() {
            @Override
            public void onStartActivity() {
                NLog.e(TAG, "preRenderWeb onStartActivity");
            }

            @Override
            public void onPageFinished(boolean b) {
                printTime("onPageFinished-hahha-" + isRenderFinish.get());
                // Check-then-set on the shared flag lets only the first of this callback and the
                // timeout task do the finish work.
                if (!isRenderFinish.get()) {
                    isRenderFinish.set(true);
                    printTime("onPageFinished");
                    if (renderFinish != null) {
                        renderFinish.renderFinish();
                    }
                    jumpToMain(DragonApplication.getInstance(), true);
                    // Interrupts the timeout task's sleep, so that task ends with an
                    // InterruptedException instead of jumping a second time.
                    future.cancel(true);
                }
            }
        });
    }

    private Future<Boolean> preRenderTimeout(OnRenderFinish finish) {
        return AppExecutors.diskIO().submit(() -> {
            Thread.sleep(2000);
            if (!isRenderFinish.get()) {
                isRenderFinish.set(true);
                printTime("preRenderTimeout");
                handler.post(() -> {
                    if (finish != null) {
                        finish.renderFinish();
                    }
                    jumpToMain(DragonApplication.getInstance(), true);
                });
            }
            return true;
        });
    }

    public static void jumpToMain(Context context, boolean needCheck) {
        jumpToMain(context, 0, needCheck, "");
    }

    public static void jumpToMain(Context context, boolean needCheck, String url) {
        jumpToMain(context, 0, needCheck, url);
    }

    /**
     * A check applies only when native jumping is on and needCheck is true; then auto-login is
     * required. For example, jumpToNative false opens WebviewActivity whatever needCheck is, while
     * jumpToNative true, needCheck true and isAutoLogin false navigate nowhere.
     */
    public static void jumpToMain(Context context, int position, boolean needCheck, String url) {
        if (!AppConfig.jumpToNative()) {
            toJump(context, position, url);
            return;
        }
        if (!needCheck) {
            toJump(context, position, url);
            return;
        }
        if (!AppConfig.isAutoLogin()) {
            return;
        }
        toJump(context, position, url);
    }

    private static void toJump(Context context, int position, String url) {
        Intent intent = new Intent();
        if (AppConfig.jumpToNative()) {
            intent.setClass(context, MainActivity.class);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }
            intent.putExtra("index", position);
            NLog.e(TAG, "startMainActivity");
        } else {
            intent.setClass(context, WebviewActivity.class);
            NLog.e(TAG, "startWebviewActivity");
        }
        printTime("toJump");
        RxBus.getDefault().post(new EventEntity(1005));
        // A non-Activity context such as the application has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivity(intent);
        }
        // Closes the screen that was on top with no transition animation.
        if (BaseActivity.topActivity() != null) {
            BaseActivity.topActivity().overridePendingTransition(0, 0);
            BaseActivity.topActivity().finish();
        }
        isRenderStart.set(false);
        isLaunchInit.set(false);
    }

    /**
     * 预渲染-无回调-无后续动作
     */
    public static void preRenderHome() {
        // Clearing the guard first forces a new pre-render even if an earlier one never reached
        // toJump.
        isRenderStart.set(false);
        getInstance().preRenderWeb(null);
    }

    /**
     * 预渲染-有回调-无后续动作
     */
    public static void preRenderHome(OnRenderFinish finish) {
        isRenderStart.set(false);
        getInstance().preRenderWeb(finish);
    }

    public static void releaseFilterReload() {
        WgWeb.releaseFilterUrl(Collections.singletonList(getHomePageUrl()));
    }

    /**
     * 调用首页接口请求数据
     */
    public static void preRequestHomeData() {
        if (!AppConfig.isAutoLogin()) {
            return;
        }
        GetAlbumDynamicProvider provider = new GetAlbumDynamicProvider();
        JsonLoader jsonLoader = new JsonLoader(provider);
        jsonLoader.load();
    }

    public interface OnRenderFinish {
        void renderFinish();
    }


}
