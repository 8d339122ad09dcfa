/*
 * Runs MainActivity under Robolectric as a logged-in user (token "tok", shop "42"). It checks tab
 * switching, the start extras, and two server answers that log the account out. Every test starts
 * and ends with LaunchActivityTest.freshState. Tests that talk to a server point the app at a
 * loopback MockWebServer through LaunchActivityTest.useServer and wait with settle. start() builds
 * and idles the activity, shown() asserts that a tagged fragment is added and visible,
 * startedLaunch() looks for LaunchActivity among started intents, and withText() finds a TextView
 * whose text matches exactly.
 */
package com.draterex.dragon.activity.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.InitUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.LaunchActivityTest;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.view.fragment.DynamicHomeFragment;
import com.elronor.wguser.WgUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application context, used for preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() throws Exception {
        // Resetting before the login values are set means a previous test cannot leave a different
        // user behind.
        LaunchActivityTest.freshState();
        PrefsUtils.savePrefBoolean(ctx, "pref_permission_agree", true);
        // A token and a shop id make up the logged-in user, and the logout tests later assert that
        // WgUser.isLogin() turns false.
        WgUser.getUser().setToken("tok");
        WgUser.getUser().setShopId("42");
        ctx.getApplicationInfo().nativeLibraryDir = ctx.getCacheDir().getPath(); // a device always has one (SoLoader reads it)
    }

    @After
    public void after() throws Exception {
        // Resetting again after each test keeps this class's login and server settings out of
        // later tests.
        LaunchActivityTest.freshState();
    }

    /**
     * setup() runs create, start and resume; idling then runs work queued on the main looper
     * during start-up.
     */
    private MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * Idling first lets fragment transactions committed by a tab click take effect, because
     * commit() runs later on the main looper.
     */
    private static Fragment shown(MainActivity a, String tag) {
        shadowOf(getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        assertFalse(tag, f.isHidden());
        assertTrue(tag, f.isAdded());
        return f;
    }

    /** Jobs 14 and 28–31: each bottom tab opens its own page (H5 tabs load their own hash; the RN tab is created without crashing). */
    @Test
    public void bottomTabsOpenTheirPages() {
        MainActivity a = start(new Intent());
        // The class of the home fragment depends on NodeConfig.isH5Mode, so the test accepts
        // whichever one the current mode creates.
        Class<?> home = NodeConfig.isH5Mode() ? DynamicFragment.class : DynamicHomeFragment.class;
        assertTrue(home.isInstance(shown(a, "dynamic")));
        a.findViewById(R.id.focus_container).performClick();
        assertTrue(shown(a, "focused") instanceof FocusWrapFragment);
        a.findViewById(R.id.work_container).performClick();
        WorkFragment work = (WorkFragment) shown(a, "work");
        // The work tab is an H5 page, identified by the "#/platform" hash in its URL.
        assertTrue(work.getUrl(), work.getUrl().contains("#/platform"));
        a.findViewById(R.id.msg_container).performClick();
        assertTrue(shown(a, "message") instanceof MessageRnFragment);
        a.findViewById(R.id.me_container).performClick();
        MineFragment me = (MineFragment) shown(a, "mine");
        assertTrue(me.getUrl(), me.getUrl().contains("#/user"));
        // Switching tabs hides the previous fragment rather than removing it, so "work" can still
        // be found but is hidden.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("work").isHidden());
        a.findViewById(R.id.album_container).performClick();
        // Returning to the first tab shows the same home fragment class again.
        assertTrue(home.isInstance(shown(a, "dynamic")));
    }

    /** Job 14: a tab can be chosen by the start intent's "index" extra. */
    @Test
    public void indexExtraChoosesTab() {
        // "index" 4 is expected to open the mine tab, without any click.
        MainActivity a = start(new Intent().putExtra("index", 4));
        assertTrue(shown(a, "mine") instanceof MineFragment);
    }

    /** Job 15: a page handed over at start ("url" extra) opens in a web screen. */
    @Test
    public void urlExtraOpensWebPage() {
        MainActivity a = start(new Intent().putExtra("url", "https://www.release.example/page"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        // startsWith lets the forwarded URL carry extra text after the one given.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").startsWith("https://www.release.example/page"));
    }

    /** Job 12: a "login expired" answer (code 9) on the main screen shows the expiry dialog; "log in now" clears the account and goes back to the start screen. */
    @Test
    public void loginExpiredAnswerLogsOut() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Every request gets the same body, with 9 as errcode, code and status, so the
                    // expiry is seen whichever field a caller reads.
                    return new MockResponse().setBody("{\"errcode\":\"9\",\"code\":\"9\",\"status\":9,\"errmsg\":\"expired\"}");
                }
            });
            // Port 0 takes any free port on the loopback address.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            LaunchActivityTest.useServer(server);
            MainActivity a = start(new Intent());
            // The dialog appears only after an asynchronous request, so settle waits until it is
            // showing.
            LaunchActivityTest.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(withText(root, "您还没登录或登录已过期"));
            // Taps "log in now" in the expiry dialog.
            withText(root, "立即登录").performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(WgUser.isLogin());
            assertTrue(startedLaunch(a));
        }
    }

    /** Job 9: when the server's app id differs from the stored one when the main screen starts, it is saved and the account is logged out. */
    @Test
    public void changedAppIdLogsOut() throws Exception {
        // InitUtil.isInit is cleared before the screen starts, putting the app back in its
        // not-initialised state for this test.
        InitUtil.isInit = false;
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Only app_auth.jsp answers, with an app id that differs from the stored one;
                    // every other path gets a 404.
                    return request.getPath().contains("service/account/app_auth.jsp")
                            ? new MockResponse().setBody("{\"errcode\":0,\"result\":{\"appId\":\"other-app\"}}")
                            : new MockResponse().setResponseCode(404);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            LaunchActivityTest.useServer(server);
            MainActivity a = start(new Intent());
            // The test waits until the new id has been saved under pref_appid, then idles so the
            // logout that follows can run.
            LaunchActivityTest.settle(() -> "other-app".equals(PrefsUtils.loadPrefString(ctx, "pref_appid", "")));
            shadowOf(getMainLooper()).idle();
            assertFalse(WgUser.isLogin());
            assertTrue(startedLaunch(a));
        }
    }

    /**
     * Each getNextStartedActivity call takes one intent off the queue, so intents started earlier
     * are skipped; the method returns true at the first LaunchActivity and false once the queue is
     * empty.
     */
    private static boolean startedLaunch(MainActivity a) {
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (LaunchActivity.class.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    /**
     * Matches the whole text exactly through contentEquals, unlike the substring match in
     * VerifyActivityTest.findText, and returns the first match found depth-first, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
