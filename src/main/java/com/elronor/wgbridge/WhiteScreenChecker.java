/*
 * Detects a blank web page after loading by scanning the WebView's rendered bitmap.
 * whiteScreenCheck is called with the page URL. Once progress exceeds 99, it records the URL,
 * takes the draw cache and schedules a pixel scan on a background executor two seconds later. If
 * every pixel is pure white or the main background colour, the checker reloads the WebView on the
 * main thread, sets the white-screen flag and reports the event with the network status and token.
 * hasCheck, set after the first scan that counts any matching pixel, stops all later checks on
 * this instance.
 */
package com.elronor.wgbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.app.framework.log.NLog;
import com.app.framework.network.NetworkHelper;
import com.umeng.analytics.MobclickAgent;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.shadow.service.WgWebService;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import wego.wgcommon.AppExecutors;

public class WhiteScreenChecker {
    //主背景颜色
    private static final int MAIN_BG_COLOR = 0xFFEFEFF4;
    //纯白色
    private static final int WHITE_COLOR = 0xFFFFFFFF;

    /**
     * Latest WebView passed to whiteScreenCheck; the delayed scan reloads this one, which is not
     * necessarily the one whose bitmap was scanned.
     */
    private WgWebViewCommon webView;

    /**
     * A URL is added before the bitmap is read, so a null bitmap still marks that page as done.
     */
    private final ArrayList<String> completedPageCache = new ArrayList<>();
    private AtomicBoolean hasCheck = new AtomicBoolean(false);
    private AtomicBoolean whiteScreen = new AtomicBoolean(false);

    public static WhiteScreenChecker create() {
        return new WhiteScreenChecker();
    }

    public boolean isWhiteScreen() {
        return whiteScreen.get();
    }

    /**
     * Returns early when the service disables checks, a verdict exists, the activity is finishing
     * or the URL was already captured. A progress of 99 or less records nothing, so a later call
     * for the same URL can try again.
     */
    public void whiteScreenCheck(WgWebViewCommon webView, String pageUrl) {
        if (!Shadow.getService(WgWebService.class).whiteCheck()){
            NLog.e("whiteCheck","不进行白屏检测");
            return;
        }
        if (hasCheck.get()) {
            //已检查过白屏
            return;
        }
        Context baseContext = webView.getBaseContext();
        Activity activity = null;
        if (baseContext instanceof Activity) {
            activity = (Activity) baseContext;
        }
        if (activity != null && activity.isFinishing()) {
            //Activity已关闭
            return;
        }
        //更新最新的webView，避免webView发生了刷新
        this.webView = webView;
        if (completedPageCache.contains(pageUrl)) {
            //检测过的页面不做白屏检测
            return;
        }
        if (webView.getProgress() > 99) {
            completedPageCache.add(pageUrl);
            final Bitmap bitmap = webView.getDrawCache();
            if (bitmap == null) {
                //不能获取到bitmap数据，不进行白屏检测
                return;
            }
            checkOnSubThread(bitmap);
        }
    }

    private void checkOnSubThread(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Scans 2000 ms after scheduling, off the calling thread, with up to two getPixel calls
        // per pixel; a 1080x1920 bitmap means over two million reads.
        AppExecutors.getInstance().scheduledExecutor().schedule(() -> {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int whiteCount = 0;
            for (int x = 0; x < bitmapWidth; x++) {
                for (int y = 0; y < bitmapHeight; y++) {
                    if (bitmap.getPixel(x, y) == MAIN_BG_COLOR || bitmap.getPixel(x, y) == WHITE_COLOR) {
                        whiteCount++;
                    }
                }
            }
            // With no matching pixel, hasCheck stays false, so the next call may scan again.
            if (whiteCount > 0) {
                // Example: a 10x10 bitmap with 99 matching pixels gives 99.0, which is not a white
                // screen; only all 100 give 100.
                float rate = whiteCount * 100.0F / bitmapWidth / bitmapHeight;
                Log.e("WhiteScreenChecker rate==>",rate+"");
                // 如果白色区域所占比例达到100%，认为是白屏
                if (rate >= 100) {
                    // The reload is posted to the main thread because this code runs on the
                    // executor thread, and it uses the webView field as it stands when the task
                    // runs.
                    AppExecutors.mainThread().execute(() -> {
                        //尝试进行一次刷新
                        WgWebViewCommon currentWebView = webView;
                        if (currentWebView != null) {
                            currentWebView.reload();
                        }
                    });
                    whiteScreen.set(true);
                    //上报白屏事件统计
                    Map<String, Object> map = new HashMap<>();
                    map.put("network", NetworkHelper.sharedHelper().getNetworkStatus().name());
                    map.put("token", Shadow.getService(IUserService.class).getToken());
                    MobclickAgent.onEventObject(WgApp.app.getApp(),"white_screen",map);
                    //上报白屏异常
                    Shadow.getService(WgWebService.class).whiteScreen("检测到白屏");
                }
                hasCheck.set(true);
            }
            // Recycled after the scan, so the bitmap from getDrawCache cannot be drawn or read
            // afterwards.
            bitmap.recycle();
        }, 2000, TimeUnit.MILLISECONDS);
    }


}
