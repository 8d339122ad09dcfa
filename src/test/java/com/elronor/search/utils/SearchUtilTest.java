/*
 * Tests SearchUtil.queryRecentSearch, which asks the server for the album's image-search switch
 * and the user's VIP status before it runs a search by photo. A MockWebServer on a free local port
 * records each request path, answers queryAlbumSwitch with whatever JSON the current case put in
 * switchResult and answers every other path with an empty result; the app is pointed at it through
 * the pref_check_ip preferences. Each case calls search() and then polls with await(), which runs
 * the main looper between checks so callbacks posted from network threads are delivered, and
 * finally inspects either the searched option or the latest dialog.
 */
package com.elronor.search.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.elronor.search.view.activity.SingleSearchActivityTest;
import com.elronor.search.widget.SearchViewOption;
import com.yalantis.ucrop.entity.LocalMedia;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 76 (search by image) and 77 (members-only search): the album switch and VIP gate before an image search. */
@RunWith(RobolectricTestRunner.class)
public class SearchUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written from the dispatcher thread and read on the test thread, hence the copy-on-write
     * list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * volatile because the dispatcher thread reads the value the test thread sets in search().
     */
    private volatile String switchResult;
    /**
     * Set by the search callback; a gate that stops the search leaves it null.
     */
    private SearchViewOption searched;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                paths.add(r.getRequestUrl().encodedPath());
                if (r.getRequestUrl().encodedPath().endsWith("/queryAlbumSwitch")) {
                    return new MockResponse().setBody("{\"errcode\":0,\"result\":" + switchResult + "}");
                }
                return new MockResponse().setBody("{\"errcode\":0,\"result\":{}}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Saving the server URL together with the current time as pref_check_ip_time is what sends
        // the app's requests to this server.
        PrefsUtils.savePrefString(app, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(app, "pref_check_ip_time", System.currentTimeMillis());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls cond every 20 ms for up to 5000 ms, draining the main looper each round; the timeout
     * message lists the paths requested so far, which shows how far the flow got.
     */
    private void await(String what, java.util.function.BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what + " " + paths);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private Activity search(String albumId, String result) {
        // Both values are reset on each call so an earlier search in the same test cannot satisfy
        // the next check.
        switchResult = result;
        searched = null;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LocalMedia photo = new LocalMedia();
        photo.setPath("/sdcard/DCIM/shoe.jpg");
        photo.setType(0);
        // The option carries an old keyword; the image search is expected to hand back an option
        // with empty text, as checked by getEtText().
        SearchViewOption option = SearchViewOption.build().setEtText("旧关键词");
        option.setAlbumId(albumId);
        SearchUtil.getInstance().queryRecentSearch(a, option, photo, o -> searched = o);
        return a;
    }

    /**
     * Returns the shown TextView with exactly this text in the most recent dialog, or null when no
     * dialog has been shown yet.
     */
    private static View dialogText(String text) {
        return ShadowDialog.getLatestDialog() == null ? null
                : SingleSearchActivityTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void vipWithSwitchOnSearchesByThePhoto() throws Exception {
        search("", "{\"imageSearchSwitch\":true,\"vipStatus\":5}");
        await("image search", () -> searched != null);
        // vipStatus 5 with the switch on goes straight to the search; the callback gets an option
        // with fixed type and source values, the photo's path and no keyword.
        assertEquals(1, searched.getSearchType());
        assertEquals(6, searched.getSource());
        assertEquals("", searched.getEtText());
        assertEquals("/sdcard/DCIM/shoe.jpg", searched.getLocalMedia().getPath());
    }

    @Test
    public void gatesForNonVipAndSwitchedOffAlbums() throws Exception {
        // not a member: the VIP offer is fetched instead of searching
        search("", "{\"imageSearchSwitch\":true,\"vipStatus\":2}");
        await("vip offer", () -> paths.stream().anyMatch(p -> p.contains("config/general")));
        // One more looper run lets any callback still queued after the offer request reach the
        // test before it asserts that no search happened.
        ShadowLooper.idleMainLooper();
        assertNull(searched);

        // a friend's album that has image search off: the user is told why
        search("A-friend", "{\"imageSearchSwitch\":false,\"vipStatus\":1}");
        await("friend notice", () -> dialogText("该相册尚未开启以图搜图功能，请提醒您的好友前往【我】→【设置】中开启") != null);
        assertNull(searched);

        // own album, member, switch off: offered to turn it on; "开启" saves the setting on the server
        search("", "{\"imageSearchSwitch\":false,\"vipStatus\":1}");
        await("turn-on offer", () -> dialogText("开启") != null);
        // The click sends the setting update; the dispatcher's empty success answer for that path
        // is enough to reach the done notice.
        dialogText("开启").performClick();
        await("saved", () -> paths.stream().anyMatch(p -> p.contains("album_user_setting_operation")));
        await("done notice", () -> dialogText("开启成功") != null);
        // Even after the switch is turned on, this flow does not go on to search the photo.
        assertNull(searched);
    }
}
