/*
 * Exercises H5ResourceManager's offline check against a local MockWebServer. setUp stores the
 * server's URL as the address the app's requests use. Each step queues one JSON answer, calls
 * checkH5OfflineNew and then polls the h5_offline_switch preference until it holds the expected
 * value. Both calls go through getInstance(), so the second answer is checked against whatever
 * state the first one left behind.
 */
package com.draterex.dragon.customizeInput.Service.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.app.framework.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 94: the offline-H5 switch and index package come from the server's offline/latest answer. */
@RunWith(RobolectricTestRunner.class)
public class H5ResourceManagerTest {
    private final MockWebServer server = new MockWebServer();
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        ctx = RuntimeEnvironment.getApplication();
        // the Umeng APM network monitor in the app's OkHttp client needs its SDK set up (as UmengManager does), not sending
        if (com.efs.sdk.base.core.controller.ControllerCenter.getGlobalEnvStruct() == null) {
            new com.efs.sdk.base.EfsReporter.Builder(ctx, "local", "local").enableSendLog(false).build();
        }
        // The server URL is saved together with a fresh timestamp under the pref_check_ip keys,
        // and the request then reaches this server, as the path assertion further down confirms.
        PrefsUtils.savePrefString(ctx, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(ctx, "pref_check_ip_time", System.currentTimeMillis());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 400 times at 50 ms each, about 20 seconds, and idles the main looper every round
     * so posted callbacks can run. The default passed to loadPrefBoolean is !expected, so a
     * missing key counts as not yet reached. On timeout it returns quietly and leaves the failure
     * to the assertion that follows.
     */
    private void waitFor(String key, boolean expected) throws InterruptedException {
        for (int i = 0; i < 400 && PrefsUtils.loadPrefBoolean(ctx, key, !expected) != expected; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void offlineSwitchFollowsServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"offline_switch\":true,\"index_path\":\"wsxc_portal/index.html\",\"offline_pkgs\":[]}}"));
        H5ResourceManager.getInstance().checkH5OfflineNew();
        waitFor("h5_offline_switch", true);
        assertEquals("requests: " + server.getRequestCount(), true, PrefsUtils.loadPrefBoolean(ctx, "h5_offline_switch", false));
        // Only the first path segment is stored: wsxc_portal/index.html in the answer becomes
        // wsxc_portal.
        assertEquals("wsxc_portal", PrefsUtils.loadPrefString(ctx, "index_path", ""));
        // The query string is stripped first, so only the path /offline/latest is compared.
        assertEquals("/offline/latest", server.takeRequest().getPath().replaceAll("\\?.*", ""));
        // an answer that can't be read turns the offline packages off
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"offline_switch\":true}}"));
        // This answer leaves out index_path and offline_pkgs, and the switch is expected to go
        // back to false even though offline_switch is true.
        H5ResourceManager.getInstance().checkH5OfflineNew();
        waitFor("h5_offline_switch", false);
        assertFalse(PrefsUtils.loadPrefBoolean(ctx, "h5_offline_switch", true));
    }
}
