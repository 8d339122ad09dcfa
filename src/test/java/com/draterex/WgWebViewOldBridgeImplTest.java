/*
 * Sends old-style commands as callFromTDWeb through WgBridge after a WgWebViewActivity has been
 * created. call builds the bridge method from JSON, records each result code, then idles the main
 * looper so dialogs and toasts appear before the checks. The first test expects nothing to show
 * for an unknown command or one without an id, and a confirm dialog for logout. The second serves
 * a favourites save from a MockWebServer and checks that the dialog's two fields reach the request
 * body.
 */
package com.draterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.BridgeMethod;
import com.elronor.wgbridge.bean.WebViewOption;
import com.elronor.wgbridge.view.WgWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Job 92: old-bridge commands tunnelled through the new bridge's callFromTDWeb, on the new web container. */
@RunWith(RobolectricTestRunner.class)
public class WgWebViewOldBridgeImplTest {
    /**
     * Result codes in arrival order. Only onBridgeResult adds to this list; progress callbacks are
     * ignored.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * Depth-first walk that collects each TextView's text in brackets, in child order. A title and
     * two buttons would give [title][OK][Cancel]. It lets the test search dialog text without
     * knowing view ids.
     */
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private void call(String json) {
        WgBridge.callBridge(BridgeMethod.create(json), new OnBridgeCallback() {
            @Override
            public void onBridgeResult(int code, Object result) {
                codes.add(code);
            }

            @Override
            public void onBridgeProgress(int code, Object result, float progress) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logoutCommandAsksToConfirm() {
        PrefsUtils.savePrefBoolean(RuntimeEnvironment.getApplication(), "pref_permission_agree", true);
        WgBridge.init();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WgWebViewActivity.class)
                .putExtra(WgWebViewActivity.WEB_OPTION, WebViewOption.create().setUrl("https://h5.site.example/static/index.html#/user"));
        // Only create runs, not start or resume.
        Robolectric.buildActivity(WgWebViewActivity.class, i).create();
        call("{\"key\":\"callFromTDWeb\",\"params\":{\"id\":\"noSuchOldCommand\"}}");
        call("{\"key\":\"callFromTDWeb\",\"params\":{\"content\":\"x\"}}");
        // Neither the unknown id nor the call without an id shows a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        call("{\"key\":\"callFromTDWeb\",\"params\":{\"id\":\"logout\"}}");
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        texts(d.getWindow().getDecorView(), sb);
        assertTrue(sb.toString(), sb.toString().contains("是否退出当前账号？"));
        // All three calls report code 0, the unknown and id-less ones included.
        assertEquals("[0, 0, 0]", codes.toString());
    }

    /** Job 97: the page's showSaveFav opens the favourites dialog; saving posts the address to the app host. */
    @Test
    public void saveFavouriteFromThePage() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        // A CopyOnWriteArrayList, because the dispatcher adds to it on the server's thread while
        // the test reads it on its own thread.
        List<okhttp3.mockwebserver.RecordedRequest> favs = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest r) {
                // Every path other than favorite_operation gets errcode 1 and is not recorded, so
                // favs.get(0) is the first favourite call.
                if (!r.getPath().contains("favorite_operation")) return new okhttp3.mockwebserver.MockResponse().setBody("{\"errcode\":1,\"errmsg\":\"no\"}");
                favs.add(r);
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"errcode\":0,\"errmsg\":\"\",\"id\":\"F1\"}");
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Saves the server as the app's host together with the current time, the same way the scan
        // tests do.
        PrefsUtils.savePrefString(app, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(app, "pref_check_ip_time", System.currentTimeMillis());
        PrefsUtils.savePrefBoolean(app, "pref_permission_agree", true);
        WgBridge.init();
        Intent i = new Intent(app, WgWebViewActivity.class)
                .putExtra(WgWebViewActivity.WEB_OPTION, WebViewOption.create().setUrl("https://h5.site.example/static/index.html#/catch"));
        Robolectric.buildActivity(WgWebViewActivity.class, i).create();
        call("{\"key\":\"callFromTDWeb\",\"params\":{\"id\":\"showSaveFav\"}}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(com.draterex.dragon.R.id.edit_web_title)).setText("女装店");
        ((TextView) d.findViewById(com.draterex.dragon.R.id.edit_web_address)).setText("https://shop.site.example/s/1");
        // The click starts the save. The loop polls up to 200 times at 50 ms, about ten seconds,
        // idling the main looper until the dialog closes.
        d.findViewById(com.draterex.dragon.R.id.sure).performClick();
        for (int n = 0; n < 200 && d.isShowing(); n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("添加成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        okhttp3.mockwebserver.RecordedRequest r = favs.get(0);
        // act=save is in the query string of the path.
        assertTrue(r.getPath(), r.getPath().contains("favorite_operation.jsp?act=save"));
        // The body is URL-decoded before matching, so the address and the title appear as they
        // were typed.
        String body = java.net.URLDecoder.decode(r.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("url=https://shop.site.example/s/1") && body.contains("title=女装店"));
        server.shutdown();
    }
}
