/*
 * Sends bridge commands as JSON strings through BridgeMethod.create and WgBridge.callBridge and
 * records each onBridgeResult as a code and result pair in results, in arrival order. setUp sets
 * up the bridge and the router before each test, because navigation commands start their
 * activities through WgRouter. Each test then reads the recorded answers, or the activities
 * started on the application, to check storage, navigation and the commands that get no answer;
 * progress callbacks are ignored.
 */
package com.elronor.wgbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.elronor.router.WgRouter;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.BridgeMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 91: new-bridge commands sent as the page's WGJSBridge.js sends them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeCenterTest {
    /**
     * Each entry is {code, result}; the tests read it right after call() without waiting, so they
     * rely on answers arriving synchronously.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        WgBridge.init();
        WgRouter.init(RuntimeEnvironment.getApplication());
    }

    private void call(String json) {
        WgBridge.callBridge(BridgeMethod.create(json), new OnBridgeCallback() {
            @Override
            public void onBridgeResult(int code, Object result) {
                results.add(new Object[]{code, result});
            }

            @Override
            public void onBridgeProgress(int code, Object result, float progress) {
            }
        });
    }

    @Test
    public void pageStoresReadsAndRemovesAValue() {
        call("{\"key\":\"setStorage\",\"identifier\":\"1\",\"params\":{\"key\":\"draft\",\"value\":\"hello\"}}");
        call("{\"key\":\"getStorage\",\"identifier\":\"2\",\"params\":{\"key\":\"draft\"}}");
        call("{\"key\":\"removeStorage\",\"identifier\":\"3\",\"params\":{\"key\":\"draft\"}}");
        // After removal, the value passed with getStorage serves as the default, so the fourth
        // answer holds none rather than hello.
        call("{\"key\":\"getStorage\",\"identifier\":\"4\",\"params\":{\"key\":\"draft\",\"value\":\"none\"}}");
        // Four calls give four answers, and the first one carries code 0.
        assertEquals(4, results.size());
        assertEquals(0, results.get(0)[0]);
        // The result is serialised with fastjson so the comparison covers its exact shape, a
        // single value field.
        assertEquals("{\"value\":\"hello\"}", JSON.toJSONString(results.get(1)[1]));
        assertEquals("{\"value\":\"none\"}", JSON.toJSONString(results.get(3)[1]));
    }

    @Test
    public void navigationCommandsOpenTheirScreens() {
        call("{\"key\":\"switchTab\",\"identifier\":\"5\",\"params\":{\"tabIndex\":2}}");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // tabIndex 2 arrives as the index extra, the same extra name the switch_tab route uses in
        // WgRouterTest.
        assertEquals(2, i.getIntExtra("index", -1));
        assertEquals(0, results.get(0)[0]);
        // an H5 route is opened as an app page on the app host
        call("{\"key\":\"navigateTo\",\"identifier\":\"8\",\"params\":{\"url\":\"#/order/list\"}}");
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.draterex.dragon.activity.WebviewActivity", i.getComponent().getClassName());
        String url = i.getStringExtra("url");
        // The hash route is appended after the app host's static/index.html and a query string, so
        // only the prefix and the suffix are fixed.
        assertTrue(url, url.startsWith(com.draterex.dragon.UrlConfig.getHost() + "static/index.html?") && url.endsWith("#/order/list"));
        // a native page asked for by name, with its data
        call("{\"key\":\"navigateToClient\",\"identifier\":\"9\",\"params\":{\"url\":\"verify_activity\",\"info\":{\"shopId\":\"S5\"}}}");
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.draterex.dragon.activity.VerifyActivity", i.getComponent().getClassName());
        // Keys of info become string extras of the started screen, for example shopId S5.
        assertEquals("S5", i.getStringExtra("shopId"));
    }

    @Test
    public void unknownKeyAndWebOnlyKeyFromRnAreNotAnswered() {
        // An unknown key gets no answer at all, not an error code.
        call("{\"key\":\"noSuchCommand\",\"identifier\":\"6\"}");
        // requestNativeCallback sent with isRnBridge true also gets no answer, so both calls leave
        // results empty.
        call("{\"key\":\"requestNativeCallback\",\"identifier\":\"7\",\"isRnBridge\":true,\"params\":{\"eventName\":\"x\"}}");
        assertTrue(results.isEmpty());
    }
}
