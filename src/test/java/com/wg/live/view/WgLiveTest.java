/*
 * Exercises the live-streaming screens against a MockWebServer whose dispatcher answers from the
 * answers list. setUp resets the app's static prefs helper, starts the server, prepares the
 * network monitor and the IM, and points the app's saved host preference at the server. Each test
 * adds its own answers, calls a WgLive entry point and takes the started intent from the activity
 * in front. It then builds that activity and pumps the main looper with idle before checking the
 * requests and views.
 */
package com.wg.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.activity.SettingsActivity;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.model.bean.LiveParams;
import com.wg.live.view.view.activity.LiveDestroyActivity;
import com.wg.live.view.view.activity.LiveHelperActivity;
import com.wg.live.view.view.activity.PusherLiveRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Jobs 106–110: host a live, in-room tools, join as assistant, live summary, watch a friend's live. */
@RunWith(RobolectricTestRunner.class)
public class WgLiveTest {
    /**
     * Started in setUp and shut down in tearDown, so each test gets its own server.
     */
    MockWebServer server = new MockWebServer();
    /**
     * Each entry pairs a path fragment with a response body; the dispatcher scans them in
     * insertion order, so an earlier entry whose fragment also occurs in a later path wins.
     */
    final List<String[]> answers = new ArrayList<>();
    /**
     * The activity in front; intents from WgLive entry points are read back from its shadow.
     */
    Activity top;

    /** The app's HTTP client carries umeng's network monitor, set up by the app after the privacy consent (UmengManager.init);
     *  here only its reporter is set up, with sending off, so nothing leaves the machine. */
    static void networkMonitorReady() {
        // The reporter is built only while getGlobalEnvStruct returns null, so a later setUp in
        // the same process does not build it again.
        if (com.efs.sdk.base.core.controller.ControllerCenter.getGlobalEnvStruct() == null) {
            new com.efs.sdk.base.EfsReporter.Builder(RuntimeEnvironment.getApplication(), "local", "local").enableSendLog(false).build();
        }
    }

    @Before
    public void setUp() throws Exception {
        // the app's prefs helper keeps the previous test's preferences in a static: start from this test's own
        java.lang.reflect.Field prefs = com.app.framework.util.SharedPreferenceHelper.class.getDeclaredField("sharedPrefHelper");
        prefs.setAccessible(true);
        prefs.set(null, null);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                // The first entry whose fragment is contained in the request path decides the
                // body.
                for (String[] a : answers) if (r.getPath().contains(a[0])) return new MockResponse().setBody(a[1]);
                // Requests with no matching entry get a plain code and errcode 0 reply.
                return new MockResponse().setBody("{\"code\":\"0\",\"errcode\":\"0\"}");
            }
        });
        server.start();
        networkMonitorReady();
        com.elronor.shadow.Shadow.getService(com.elronor.shadow.service.IRnService.class).imInit(); // as the app does after the consent
        // Answers the IM account register call with an account id and a signature.
        answers.add(new String[]{"/bifrost/api/v3/auth/register", "{\"code\":\"0\",\"status\":0,\"result\":{\"accountId\":\"im1\",\"userSign\":\"sig\"}}"});
        Context ctx = RuntimeEnvironment.getApplication();
        // Saves the mock server's base URL under pref_check_ip, and the current time under
        // pref_check_ip_time, so that the app's requests reach this server.
        PrefsUtils.savePrefString(ctx, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(ctx, "pref_check_ip_time", System.currentTimeMillis());
        top = Robolectric.buildActivity(SettingsActivity.class).create().get(); // any screen in front (not resumed: see report)
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Takes recorded requests in arrival order and skips those for other paths; the skipped ones
     * are consumed and cannot be taken again. It throws once no request arrives within 5 seconds.
     */
    RecordedRequest request(String path) throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(path)) return r;
        }
        throw new AssertionError("no request " + path);
    }

    /**
     * Advances the main looper in 100 ms steps for t from 0 through ms, so idle(300) runs 4 steps,
     * or 400 ms of looper time. The 20 ms real sleep between steps lets background threads post
     * their results.
     */
    static void idle(long ms) {
        for (long t = 0; t <= ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    /**
     * Collects the text of each shown TextView depth first, each wrapped in brackets, so a check
     * for [17] matches one view's whole text and not part of a longer number.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Job 106: preview, then go live: the room is created on the server and pushing starts. */
    PusherLiveRoomActivity goLive() throws Exception {
        // The create answer supplies the room id L9, which LiveCache must hold afterwards.
        answers.add(new String[]{"/lives/api/v3/live/create",
                "{\"code\":\"0\",\"result\":{\"liveId\":\"L9\",\"groupId\":\"G9\",\"tPushUrl\":\"rtmp://push.example/L9\"}}"});
        // The cover URL points at the mock server, so loading the cover stays local.
        WgLive.previewLiveRoom("G1", "Spring show", 0, 2, true, server.url("/cover.jpg").toString());
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(PusherLiveRoomActivity.class.getName(), started.getComponent().getClassName());
        PusherLiveRoomActivity room = Robolectric.buildActivity(PusherLiveRoomActivity.class, started).setup().get();
        idle(300);
        // Before the live starts, the title field shows the given title as its hint.
        assertEquals("Spring show", ((TextView) room.findViewById(R.id.live_title_edit)).getHint().toString()); // the pre-start panel
        // A params object with an empty configs list and no liveId or status, unlike the recovery
        // test.
        LiveParams params = new LiveParams();
        params.configs = new ArrayList<>();
        WgLive.crateLiveRoom(params);
        // The looper is pumped for about 4 seconds before the create request is read.
        idle(4000);
        RecordedRequest create = request("/lives/api/v3/live/create");
        // The create body must carry the title given to previewLiveRoom.
        assertTrue(create.getBody().readUtf8().contains("Spring show"));
        idle(500);
        assertEquals("L9", LiveCache.getLiveId());
        assertTrue(room.findViewById(R.id.live_navigation_goods).isShown()); // the live room's tools replace the panel
        assertFalse(room.findViewById(R.id.live_title_edit).isShown());
        return room;
    }

    @Test
    public void hostGoesLive() throws Exception {
        goLive();
    }

    /** Job 107: in the room, the goods tool opens the goods list to push to viewers. */
    @Test
    public void inRoomGoodsToolOpensGoodsList() throws Exception {
        PusherLiveRoomActivity room = goLive();
        room.findViewById(R.id.live_navigation_goods).performClick();
        idle(500);
        boolean goodsShown = false;
        // The goods dialog is found by type among all shown dialogs, and |= keeps the flag true
        // once any showing LiveGoodsDialog is seen.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            goodsShown |= d instanceof com.wg.live.view.view.dialog.LiveGoodsDialog && d.isShowing();
        }
        assertTrue(goodsShown);
    }

    /** Job 108: an assistant joins the live from the web page and sees the room tools. */
    @Test
    public void assistantJoinsLive() throws Exception {
        // The answer's liveId L5 matches the id passed to joinLiveRoom, and the request must carry
        // liveId=L5.
        answers.add(new String[]{"/lives/api/v3/live/viewerAccess", "{\"code\":\"0\",\"result\":{\"liveId\":\"L5\",\"groupId\":\"G5\",\"tPullUrl\":\"rtmp://pull.example/L5\"}}"});
        WgLive.joinLiveRoom("rtmp://pull.example/old", "Shop A", 1, "L5");
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(LiveHelperActivity.class.getName(), started.getComponent().getClassName());
        LiveHelperActivity helper = Robolectric.buildActivity(LiveHelperActivity.class, started).setup().get();
        idle(1000);
        assertTrue(request("/lives/api/v3/live/viewerAccess").getPath().contains("liveId=L5"));
        idle(1000);
        assertTrue(helper.findViewById(R.id.live_navigation_goods).isShown());
    }

    /** Job 109: the live-ended summary shows the sales figures the server reports. */
    @Test
    public void liveSummaryShowsSales() throws Exception {
        // realAmount 1234.5, saleCnt 17 and viewFansCnt 88 are looked for on screen; tradeOrderCnt
        // 6 is not checked.
        answers.add(new String[]{"/lives/api/v3/stat/total", "{\"code\":\"0\",\"result\":{\"realAmount\":1234.5,\"saleCnt\":17,"
                + "\"tradeOrderCnt\":6,\"viewFansCnt\":88,\"beginTime\":0,\"endTime\":0}}"});
        WgLive.goLiveRomInfo("L7", 0);
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(LiveDestroyActivity.class.getName(), started.getComponent().getClassName());
        LiveDestroyActivity summary = Robolectric.buildActivity(LiveDestroyActivity.class, started).setup().get();
        assertTrue(request("/lives/api/v3/stat/total").getPath().contains("liveId=L7"));
        idle(1000);
        String shown = texts(summary.getWindow().getDecorView());
        // [17] and [88] must match a whole view's text, while 1234.5 is matched without brackets,
        // so other text may surround it.
        assertTrue(shown, shown.contains("1234.5") && shown.contains("[17]") && shown.contains("[88]"));
    }

    /** Job 110: watching a friend's live asks the server for the mini program and opens it. */
    @Test
    public void watchFriendLiveOpensMiniApp() throws Exception {
        // The fragment getMiniAppInfo matches wherever it occurs in the request path.
        answers.add(new String[]{"getMiniAppInfo", "{\"code\":\"0\",\"result\":{\"miniAppName\":\"gh_1\",\"miniAppPath\":\"pages/live?id=5\"}}"});
        // The flag is static, so it is reset first; the flag being true afterwards shows that the
        // open step was reached.
        WgLive.isOpenLiveMiniApp = false;
        WgLive.openLiveMiniApp("S1", "L5", "home");
        RecordedRequest r = request("getMiniAppInfo");
        // The shop and live ids are looked for in the path and the body together, so the check
        // passes whether they are sent in the query or in the body.
        String sent = r.getPath() + r.getBody().readUtf8();
        assertTrue(sent, sent.contains("S1") && sent.contains("L5"));
        idle(1000);
        assertTrue(WgLive.isOpenLiveMiniApp);
    }

    /** An interrupted live (status 1) is offered for recovery; accepting enters the same room again, not a new one. */
    @Test
    public void interruptedLiveIsRecovered() throws Exception {
        // anchorAccess is the request that re-enters room L3; no create answer is added, since the
        // room must not be made again.
        answers.add(new String[]{"/lives/api/v3/live/anchorAccess",
                "{\"code\":\"0\",\"result\":{\"liveId\":\"L3\",\"groupId\":\"G3\",\"tPushUrl\":\"rtmp://push.example/L3\"}}"});
        // A cached banner URL on the mock server is set before recovery starts.
        LiveCache.setBanner(server.url("/cover.jpg").toString());
        LiveParams params = new LiveParams();
        params.liveId = "L3";
        // A status of 1 together with an existing liveId L3 is what leads to the recovery question
        // below.
        params.status = 1;
        WgLive.crateLiveRoom(params);
        Intent started = shadowOf(top).getNextStartedActivity();
        Robolectric.buildActivity(PusherLiveRoomActivity.class, started).setup();
        idle(300);
        // The latest dialog must be the recovery prompt; its collected text is also the failure
        // message.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("直播中断了，是否恢复上次直播"));
        // Clicks the button by its exact label, then pumps the looper before checking that
        // anchorAccess was requested with L3.
        click(ask.getWindow().getDecorView(), "恢复直播");
        idle(4000);
        assertTrue(request("/lives/api/v3/live/anchorAccess").getPath().contains("L3"));
    }

    /**
     * Searches depth first for the first TextView whose text equals the given text, clicks it and
     * stops; it returns false when none matches. Unlike texts, it does not skip hidden views.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
