/*
 * Drives the launch screen under Robolectric through each start-up path: the first-start privacy
 * dialog, the login screen and its links, WeChat and phone login, a saved login going straight to
 * the main screen, and the cached splash ad. Each test begins and ends with freshState, which
 * clears the user, the activity stack and two framework singletons reached through reflection, so
 * preferences and subscriptions from one test do not reach the next. launch starts the activity
 * and drains the main looper. settle then keeps idling the looper and polling a condition, because
 * part of start-up finishes on other threads. useServer points the app at a local mock server.
 */
package com.draterex.dragon.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.framework.util.PrefsUtils;
import com.app.framework.util.SharedPreferenceHelper;
import com.draterex.dragon.InitUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.widget.LoginPermissionDialog;
import com.draterex.dragon.login.LoginState;
import com.app.framework.notification.NotificationCenter;
import com.elronor.wguser.WgUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Application context used to seed and read preferences; Robolectric builds a new application
     * for each test, but static fields in the app survive, which is why freshState exists.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Drops state the app keeps in statics between tests (the prefs singleton holds the last test's file, the user cache, old screens' login subscriptions). */
    @Before
    @After
    public void before() throws Exception {
        // Because this method carries both @Before and @After, the reset runs on both sides of
        // every test, so a test also leaves nothing behind for classes that run later in the same
        // JVM.
        freshState();
    }

    /**
     * Resets state in a fixed order: the user cache, the static activity stack, then two static
     * fields named by class and field name. Field.set with a null target only works on static
     * fields. A wrong name makes getDeclaredField throw NoSuchFieldException, which fails the
     * setup.
     */
    public static void freshState() throws Exception {
        WgUser.clear();
        BaseActivity.sStack.clear();
        // Each pair is {fully qualified class name, static field name}; resetting one more
        // singleton means adding one more pair here.
        for (String[] st : new String[][]{{SharedPreferenceHelper.class.getName(), "sharedPrefHelper"}, {NotificationCenter.class.getName(), "sDefault"}}) {
            Field f = Class.forName(st[0]).getDeclaredField(st[1]);
            // setAccessible lifts the language access check so fields that are not public can
            // still be written.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Starts LaunchActivity with ACTION_MAIN and CATEGORY_LAUNCHER, runs it through create, start
     * and resume via setup(), then drains tasks already posted to the main looper. Work on other
     * threads is not waited for; callers that need it use settle.
     */
    public static LaunchActivity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class, i).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** Idles the main looper until the condition holds (InitUtil.doSdkInit works on a pool thread). */
    public static void settle(BooleanSupplier done) {
        // Gives up after 30 seconds of wall-clock time. With a 50 ms sleep per round that is at
        // most about 600 polls before the AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            // The condition is read only after idling, so callbacks that background work posted to
            // the main thread have already run.
            if (done.getAsBoolean()) return;
            // An interrupt ends the wait quietly instead of failing, which leaves the outcome to
            // the caller's next assertion.
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Stores the agreement flag before launch so the first-start dialog path is not taken, then
     * waits until the wxlogin button exists, which marks the login layout as inflated.
     */
    private LaunchActivity loginScreen() {
        PrefsUtils.savePrefBoolean(ctx, "pref_permission_agree", true);
        LaunchActivity a = launch();
        settle(() -> a.findViewById(R.id.wxlogin) != null);
        return a;
    }

    /** Job 1: first start shows only the privacy dialog; agreeing stores the flag, runs every init task, shows the login screen. */
    @Test
    public void firstStartAgreeShowsLogin() {
        // Resets the static InitUtil.isInit flag before launch, so a value set by an earlier test
        // in this JVM does not carry over.
        InitUtil.isInit = false;
        LaunchActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Before agreement the login layout is absent rather than hidden, so findViewById returns
        // null.
        assertNull(a.findViewById(R.id.wxlogin));
        d.findViewById(R.id.btn_permission_use).performClick();
        // Agreeing starts work off the main thread, so the test polls with settle until the login
        // button appears instead of idling once.
        settle(() -> a.findViewById(R.id.wxlogin) != null);
        assertTrue(PrefsUtils.loadPrefBoolean(ctx, "pref_permission_agree", false));
        // isShown needs the view and every ancestor to be visible and attached, so this proves
        // each control is on screen and not merely inflated.
        for (int id : new int[]{R.id.wxlogin, R.id.phonelogin, R.id.check_read_btn, R.id.tv_wsxc_protocol, R.id.tv_wsxc_private_protocol}) {
            assertTrue(a.findViewById(id).isShown());
        }
        // Any log line under the AppInitManager tag whose message contains "failed" fails the
        // test; the assertion message then carries the log text and its stack trace.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppInitManager")) {
            assertFalse(item.msg + " " + Log.getStackTraceString(item.throwable), item.msg.contains("failed"));
        }
    }

    /** Job 1: declining saves nothing and closes the app. */
    @Test
    public void firstStartDeclineCloses() {
        LaunchActivity a = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission_quit).performClick();
        // Idles so that what the quit click posted has run before isFinishing and the preference
        // are read.
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // The stored flag reads false, so agreement was not saved as true.
        assertFalse(PrefsUtils.loadPrefBoolean(ctx, "pref_permission_agree", false));
    }

    /** Job 2 and job 6: the agreement, privacy and help links open their pages. */
    @Test
    public void loginScreenLinks() {
        LaunchActivity a = loginScreen();
        a.findViewById(R.id.tv_wsxc_protocol).performClick();
        // getNextStartedActivity removes the intent from the queue of started intents, so each
        // later call returns the next one in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ProtocalWebViewActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").endsWith("static/softwareservice.html"));
        a.findViewById(R.id.tv_wsxc_private_protocol).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("static/privacypolicy.html"));
        a.findViewById(R.id.tv_question).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginQuestionActivity.class.getName(), i.getComponent().getClassName());
        // The help page is a bundled asset URL and is compared exactly, while the two legal pages
        // are matched only by their path suffix.
        assertEquals("file:android_asset/login/problem_list.html", i.getStringExtra("url"));
    }

    /** Job 5 then job 3: WeChat login without the box ticked asks first; agreeing goes on to WeChat, whose reply logs in at the server and opens the main screen. */
    @Test
    public void wechatLoginAfterAgreement() throws Exception {
        // Registers a package named com.tencent.mm, with one signature, in the shadow package
        // manager before the screen starts.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("00")};
        shadowOf(ctx.getPackageManager()).installPackage(wechat);
        LaunchActivity a = loginScreen();
        a.findViewById(R.id.wxlogin).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // With the agreement box unticked, the first login click opens LoginPermissionDialog
        // instead of going on to login.
        assertTrue(d instanceof LoginPermissionDialog && d.isShowing());
        d.findViewById(R.id.tv_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        // try-with-resources shuts the mock server down even when an assertion inside fails.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"errcode\":0,\"result\":{\"token\":\"tk\",\"uid\":\"u1\",\"shopId\":\"s1\",\"shopName\":\"shop\"}}"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            useServer(server);
            LoginState reply = new LoginState(); // as WXEntryActivity publishes WeChat's auth answer
            reply.status = LoginState.WX_GET_UNIONID;
            reply.wxUserData = new HashMap<>();
            reply.wxUserData.put("code", "wxcode");
            // Publishing the reply on the default center triggers the server login; no further
            // click follows.
            NotificationCenter.defaultCenter().publish(reply);
            // takeRequest blocks for up to 20 seconds and returns null on timeout, which the next
            // assertion reports as a failure.
            RecordedRequest req = server.takeRequest(20, TimeUnit.SECONDS);
            assertNotNull(req);
            assertTrue(req.getPath(), req.getPath().contains("albums/api/v3/login/appAuth"));
            assertTrue(req.getBody().readUtf8().contains("wxcode"));
            // peekNextStartedActivity leaves the intent queued, so the following line can still
            // pop and check it.
            settle(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // The token tk from the mocked body ends up in WgUser, which shows the response was
            // parsed and stored.
            assertTrue(WgUser.isLogin());
            assertEquals("tk", WgUser.getUser().getToken());
        }
    }

    public static void useServer(MockWebServer server) {
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsUtils.savePrefString(ctx, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(ctx, "pref_check_ip_time", System.currentTimeMillis());
    }

    /** Job 4: phone login without the operator check falls back to the SMS-code page. */
    @Test
    public void phoneLoginOpensCodePage() {
        LaunchActivity a = loginScreen();
        a.findViewById(R.id.phonelogin).performClick();
        // The intent is queued only after work off the main thread, so the test polls for it
        // before popping it.
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        // The URL must carry link_type=code_login for the SMS-code page; the full URL is printed
        // if it does not.
        assertTrue(i.getStringExtra("url"), i.getStringExtra("url").contains("static/index.html?link_type=code_login"));
    }

    /** Job 7: a returning user (saved login) skips the login screen and goes straight to the main screen. */
    @Test
    public void returningUserGoesToMain() {
        // The agreement flag plus a token and a shop id form the saved-login state that this test
        // expects to lead to the main screen.
        PrefsUtils.savePrefBoolean(ctx, "pref_permission_agree", true);
        WgUser.getUser().setToken("tok");
        WgUser.getUser().setShopId("42");
        LaunchActivity a = launch();
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // On this path the login layout is never inflated.
        assertNull(a.findViewById(R.id.wxlogin));
    }

    /** Job 8: with a cached splash ad a returning user sees the splash; it counts down, and "skip" goes on to the main screen. */
    @Test
    public void splashAdThenSkip() {
        PrefsUtils.savePrefBoolean(ctx, "pref_permission_agree", true);
        WgUser.getUser().setToken("tok");
        WgUser.getUser().setShopId("42");
        // Caches a splash ad config as JSON under splash_ads_bean, with one banner entry.
        PrefsUtils.savePrefString(ctx, "splash_ads_bean", "{\"times\":3,\"bannerList\":[{\"adsId\":7,\"adsPic\":\"https://img.release.example/a.png\",\"linkUrl\":\"https://www.release.example/ad\"}]}");
        LaunchActivity a = launch();
        // No settle here: the splash intent is already queued when launch returns.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WgSplashActivity.class.getName(), i.getComponent().getClassName());
        // Robolectric does not start queued activities itself, so the splash screen is built by
        // hand from the captured intent.
        WgSplashActivity splash = Robolectric.buildActivity(WgSplashActivity.class, i).setup().get();
        TextView skip = splash.findViewById(R.id.tv_jump);
        // Advances the main looper's clock by one second so the countdown has ticked before the
        // label is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the prefix 跳过 is checked, so the count that follows it in the label may vary.
        assertTrue(skip.getText().toString(), skip.getText().toString().startsWith("跳过"));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Overload that takes a View, so assertNull(a.findViewById(...)) resolves here without a
     * static import; it forwards to JUnit's assertNull.
     */
    private static void assertNull(View v) {
        org.junit.Assert.assertNull(v);
    }
}
