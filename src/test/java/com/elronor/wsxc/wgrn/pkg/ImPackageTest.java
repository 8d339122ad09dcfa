/*
 * Tests the React Native modules from ImPackage by calling them the way the JS bridge does. setUp
 * starts the in-process IM and indexes each created module by getName. call finds a public
 * (String, Promise) method by reflection and passes it a proxy Promise that records the outcome.
 * It then drains the main looper so that posted results land before they are read. The answer
 * field carries the last result from call to the assertions.
 */
package com.elronor.wsxc.wgrn.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elronor.router.WgRouter;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IRnService;
import com.elronor.wguser.WgUser;
import com.elronor.wsxc.wgrn.WgReactActivity;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** Jobs 102-104: RN pages and the Java side of the RN modules (IM on the in-process IM). */
@RunWith(RobolectricTestRunner.class)
public class ImPackageTest {
    /**
     * Modules keyed by their JS-facing name, filled in setUp before each test.
     */
    private final Map<String, NativeModule> modules = new HashMap<>();
    private String answer; // last resolve value, or "reject:<code>"

    @Before
    public void setUp() {
        // Starts the IM before the modules are created, as the app does before these modules are
        // used.
        Shadow.getService(IRnService.class).imInit(); // as InitUtil.initSdk2
        for (NativeModule m : new ImPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            modules.put(m.getName(), m);
        }
    }

    /** Calls a @ReactMethod the way the JS side does: (String params, Promise). */
    private String call(String module, String method, String params) throws Exception {
        answer = null;
        // A dynamic proxy takes the place of Promise. resolve stores its first argument as text,
        // and every other method stores reject: plus its first argument, so reject("-1", ...)
        // becomes reject:-1.
        Promise p = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (proxy, m, args) -> {
                    answer = m.getName().equals("resolve") ? String.valueOf(args[0]) : "reject:" + args[0];
                    return null;
                });
        // getMethod finds only public methods, so the target must be public and take exactly
        // (String, Promise).
        Method m = modules.get(module).getClass().getMethod(method, String.class, Promise.class);
        m.invoke(modules.get(module), params, p);
        // Runs results posted to the main thread; without this step answer could still be null
        // when read.
        ShadowLooper.idleMainLooper();
        return answer;
    }

    @Test
    public void chatLoginSendAndReadBack() throws Exception {
        // Logging in as u1 must report isSuccess 1, and getLoginUser must then return u1.
        assertTrue(call("WGIMModule", "login", "{\"userId\":\"u1\",\"userSig\":\"sig1\"}").contains("\"isSuccess\":1"));
        assertTrue(call("WGIMModule", "getLoginUser", "{}").contains("\"userId\":\"u1\""));
        String sent = call("WGIMMessageModule", "sendMessage",
                "{\"elemType\":1,\"userId\":\"u2\",\"localId\":\"L1\",\"data\":{\"text\":\"在吗\"}}");
        // The message id is read from data.message.msgID of the send result and is then looked for
        // in the history and checked against the sender u1.
        String msgId = com.alibaba.fastjson.JSON.parseObject(sent).getJSONObject("data").getJSONObject("message").getString("msgID");
        assertTrue(sent, sent.contains("\"localId\":\"L1\"") && msgId != null);
        String history = call("WGIMMessageModule", "getC2CHistoryMessageList", "{\"userId\":\"u2\",\"count\":20}");
        assertTrue(history, history.contains(msgId) && history.contains("\"sender\":\"u1\""));
        String list = call("WGIMConversationModule", "getConversationList", "{\"nextSeq\":0,\"count\":20}");
        assertTrue(list, list.contains("u2"));
        // An elemType of 99 is rejected with code -1, and after logout even a plain text send is
        // rejected.
        assertEquals("reject:-1", call("WGIMMessageModule", "sendMessage", "{\"elemType\":99,\"userId\":\"u2\"}"));
        assertTrue(call("WGIMModule", "logout", "{}").contains("200"));
        assertTrue(call("WGIMMessageModule", "sendMessage", "{\"elemType\":1,\"userId\":\"u2\",\"data\":{\"text\":\"x\"}}").startsWith("reject:"));
    }

    @Test
    public void rnCallsTheBridgeAndReadsAppData() throws Exception {
        // The bridge is initialised before WGNativeModule.call forwards keys such as setStorage to
        // it.
        com.elronor.wgbridge.WgBridge.init();
        // Stores v1 under rnk, then reads it back through getStorage in the next call.
        call("WGNativeModule", "call", "{\"key\":\"setStorage\",\"params\":{\"key\":\"rnk\",\"value\":\"v1\"}}");
        assertTrue(call("WGNativeModule", "call", "{\"key\":\"getStorage\",\"params\":{\"key\":\"rnk\"}}").contains("\"value\":\"v1\""));
        // setCodePushVersion with an empty params object must be rejected with a code starting -1.
        assertTrue(call("WGNativeModule", "setCodePushVersion", "{}").startsWith("reject:-1"));
        WgUser.updateToken("tokR");
        // getConstants is read twice. The token follows updateToken and the registration id is
        // equal across reads, but wego-uuid differs, so it is generated again on each call.
        Map<String, Object> c1 = ((com.facebook.react.bridge.BaseJavaModule) modules.get("WGDataModule")).getConstants();
        Map<String, Object> c2 = ((com.facebook.react.bridge.BaseJavaModule) modules.get("WGDataModule")).getConstants();
        assertEquals("tokR", c1.get("token"));
        assertEquals(c1.get("registrationId"), c2.get("registrationId"));
        assertNotEquals(c1.get("wego-uuid"), c2.get("wego-uuid"));
    }

    @Test
    public void rnRouteOpensTheReactPage() {
        // The router is set up before linkUrl so that the rn link can be resolved.
        WgRouter.init(RuntimeEnvironment.getApplication());
        // An rn link opens WgReactActivity with the path as routeName and the query in a HashMap
        // extra named params; here that gives SessionDetail and shopId S1.
        assertTrue(WgRouter.linkUrl("rn://wego.example/SessionDetail?shopId=S1"));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WgReactActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("SessionDetail", i.getStringExtra("routeName"));
        assertEquals("S1", ((HashMap<?, ?>) i.getSerializableExtra("params")).get("shopId"));
    }
}
