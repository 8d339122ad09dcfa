/*
 * Tests HostInterfaceServerImpl under Robolectric. One test checks that opening goods detail and a
 * web page start the expected activities with the expected extras. The other sends a text message
 * to chat twice: first with no chat page in front, then with WgReactActivity's static route set to
 * SessionDetail for shop S2. In the second case the send goes through a mock server that answers
 * both the preflight and the send. tearDown clears the static route fields and shuts the server
 * down.
 */
package com.draterex.dragon.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.GoodsDetailActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.elronor.wsxc.wgrn.WgReactActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 113: calls the seller keyboard module makes into the host app. */
@RunWith(RobolectricTestRunner.class)
public class HostInterfaceServerImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HostInterfaceServerImpl host = new HostInterfaceServerImpl();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // saveRouteName and saveParams are static, so they are reset here. Otherwise a later test
        // would still see the chat page as open.
        WgReactActivity.saveRouteName = null;
        WgReactActivity.saveParams = null;
    }

    @Test
    public void keyboardOpensGoodsAndPages() {
        host.openGoodsDetail(app, "S1", "G7");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("G7", i.getStringExtra("ACT_ITEM_ID"));
        host.openURLByNewWebView(app, "static/index.html#/order");
        i = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        // The relative path is prefixed with UrlConfig.getHostNative(), so
        // static/index.html#/order becomes that host followed by the path.
        assertEquals(UrlConfig.getHostNative() + "static/index.html#/order", i.getStringExtra("url"));
    }

    @Test
    public void keyboardTextGoesIntoTheOpenChat() throws Exception {
        List<String> results = new ArrayList<>();
        host.sendMsgToIm("{\"type\":\"text\",\"data\":\"hi\"}", results::add);
        // Here the callback has already run by the time the list is read, before any server
        // exists, and it reports sendMsgState false.
        assertEquals("[{\"sendMsgState\":false}]", results.toString()); // no chat page open
        assertTrue(!host.isImInput());

        // Any path containing preflight gets the peer account acc9 and shop S2, and every other
        // request gets a bare errcode 0.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().contains("preflight")) return new MockResponse().setBody("{\"errcode\":0,\"result\":{\"peerAccountId\":\"acc9\",\"peerShopId\":\"S2\"}}");
                return new MockResponse().setBody("{\"errcode\":0}");
            }
        });
        // The server is started only now, after the no-chat case, and its URL is stored with a
        // fresh timestamp as the address the app's requests use.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        PrefsUtils.savePrefString(app, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(app, "pref_check_ip_time", System.currentTimeMillis());
        if (com.efs.sdk.base.core.controller.ControllerCenter.getGlobalEnvStruct() == null) {
            new com.efs.sdk.base.EfsReporter.Builder(app, "local", "local").enableSendLog(false).build();
        }
        // the RN chat page (route SessionDetail, opened for shop S2) is in front
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "S2");
        WgReactActivity.saveRouteName = "SessionDetail";
        WgReactActivity.saveParams = params;
        // With the saved route SessionDetail and shopId S2 in place, isImInput must now report
        // true.
        assertTrue(host.isImInput());
        results.clear();
        host.sendMsgToIm("{\"type\":\"text\",\"data\":\"hi\"}", results::add);
        // This send completes asynchronously. The loop polls up to 200 times at 50 ms, about 10
        // seconds, and idles the main looper so a callback posted there can run.
        for (int n = 0; n < 200 && results.isEmpty(); n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[{\"sendMsgState\":true}]", results.toString());
        // takeRequest returns requests in arrival order, so the preflight must come before
        // sendMsgText.
        assertTrue(server.takeRequest().getPath().contains("chat/preflight"));
        RecordedRequest send = server.takeRequest();
        assertTrue(send.getPath().contains("chat/sendMsgText"));
        String body = send.getBody().readUtf8();
        // S2 is both the saved shopId and the preflight's peerShopId, so this check does not tell
        // which of the two the body's toShopId comes from.
        assertTrue(body, body.contains("\"toShopId\":\"S2\"") && body.contains("\"text\":\"hi\""));
    }
}
