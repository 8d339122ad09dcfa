/*
 * Runs SingleSearchActivity and SearchFriendsActivity against a MockWebServer that returns fixed
 * keyword, suggestion and shop-list answers, and checks both what the screens show and which
 * parameters the requests carried. Every request is kept in requests so a test can look it up
 * afterwards by path suffix through request(). The search page is opened with
 * SearchUtil.openSearch, and the Intent it starts is then built into a real activity. Since
 * answers come back on other threads, each check polls with await() until the expected text is
 * visible; shownText and clickable are public static so other tests can find and tap views by
 * their visible text.
 */
package com.elronor.search.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.app.framework.util.PrefsUtils;
import com.elronor.search.R;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wguser.WgUser;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLooper;

/** Job 74: search goods from the search page — daily keywords, live suggestions, results, history. */
@RunWith(RobolectricTestRunner.class)
public class SingleSearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server thread and read on the test thread, hence copy-on-write.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                requests.add(r);
                String p = r.getRequestUrl().encodedPath();
                // Paths are matched by suffix, so any base path in front still reaches these
                // answers; every other path gets a null result.
                if (p.endsWith("/albumsearch/recommend")) return json("{\"keywordList\":[\"连衣裙\",\"T恤\"]}");
                if (p.endsWith("/albumsearch/relation")) return json("{\"keywordList\":[\"连衣裙 夏\",\"连衣裙 长\"],\"albumIdList\":[\"A9\"]}");
                // Built by hand because this answer has paging fields beside result and a
                // differently shaped body, which json() cannot produce.
                if (p.endsWith("/get_album_list.jsp")) return new MockResponse().setBody("{\"errcode\":\"0\",\"total_page\":1,\"cur_page\":1,"
                        + "\"result\":{\"shop_list\":[{\"shop_id\":\"S1\",\"shop_name\":\"张三的店\",\"total_goods\":12}]}}");
                return json("null");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        PrefsUtils.savePrefString(app, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(app, "pref_check_ip_time", System.currentTimeMillis());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Wraps result in the success envelope with errcode as the string 0; for example json("null")
     * gives that envelope with a null result.
     */
    static MockResponse json(String result) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"errcode\":\"0\",\"result\":" + result + "}");
    }

    private void await(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what + " requests=" + requests);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last looper run after the condition holds lets follow-up UI work settle before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search returning the first shown TextView whose whole text equals text, or null;
     * a partial match or a hidden view does not count.
     */
    public static TextView shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shownText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The view that takes the tap for a row: the nearest one with a click listener. */
    public static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private RecordedRequest request(String pathEnd) {
        // Returns the first matching request, so when a path is called several times the earliest
        // call is the one checked.
        for (RecordedRequest r : requests) if (r.getRequestUrl().encodedPath().endsWith(pathEnd)) return r;
        return null;
    }

    /** Opens the page the way the home search bar does (ICommonService.openSearchPage). */
    private SingleSearchActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchUtil.getInstance().openSearch(home, SearchViewOption.build().setTabType(2).setOpenImageSearch(true));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails early if openSearch started any screen other than SingleSearchActivity.
        assertEquals(SingleSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SingleSearchActivity.class, intent).setup().get();
    }

    @Test
    public void typeKeywordPickSuggestionAndSearch() throws Exception {
        SingleSearchActivity a = open();
        View root = a.getWindow().getDecorView();
        await("daily keywords", () -> shownText(root, "T恤") != null);
        EditText et = root.findViewById(R.id.et_search);

        // Typing triggers the relation request; its searchValue must be exactly the typed text, as
        // the assertion two lines down checks.
        et.setText("连衣");
        await("suggestions", () -> shownText(root, "连衣裙 夏") != null);
        assertEquals("连衣", request("/albumsearch/relation").getRequestUrl().queryParameter("searchValue"));

        // The tap goes to the nearest view with a click listener, which may be the row holding the
        // text rather than the text itself.
        clickable(shownText(root, "连衣裙 夏")).performClick();
        await("goods search", () -> request("/search/moments") != null);
        String body = request("/search/moments").getBody().readUtf8();
        // The goods search sends a form body, so the chosen suggestion appears percent-encoded,
        // its space becoming %20 between the two encoded words.
        assertTrue(body, body.contains("searchValue=%E8%BF%9E%E8%A1%A3%E8%A3%99%20%E5%A4%8F"));
        // History is stored per shop under search_history_ plus the current user's shop id, so the
        // key depends on the signed-in user.
        String history = PrefsUtils.loadPrefString(app, "search_history_" + WgUser.getUser().getShopId());
        assertNotNull(history);
        assertTrue(history, history.contains("连衣裙 夏"));
    }

    /** Job 75: the "搜好友" entry of the search page finds friends' shops by name. */
    @Test
    public void searchFriendsFromTheSearchPage() throws Exception {
        SingleSearchActivity a = open();
        // Drains startup work before the tap; unlike the first test, no keyword answer is awaited.
        ShadowLooper.idleMainLooper();
        a.getWindow().getDecorView().findViewById(R.id.tv_search_friends).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchFriendsActivity.class.getName(), intent.getComponent().getClassName());
        SearchFriendsActivity f = Robolectric.buildActivity(SearchFriendsActivity.class, intent).setup().get();
        View root = f.getWindow().getDecorView();
        EditText et = root.findViewById(R.id.et_search);
        et.setText("张三");
        // Sending the editor's search action is what submits the name typed above.
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await("friend result", () -> shownText(root, "张三的店") != null);
        RecordedRequest r = request("/get_album_list.jsp");
        assertEquals("张三", r.getRequestUrl().queryParameter("search_value"));
        // The friend search goes to the album-list endpoint with act attention and the typed name
        // as search_value.
        assertEquals("attention", r.getRequestUrl().queryParameter("act"));
    }
}
