/*
 * Exercises the album feed screen, DynamicActivity, against a TbNet local server. feed registers
 * one goods card (g1 in shop s1, titled red coat), resets the router and builds the activity; each
 * test adds its own replies. Tests act through the view tree or through the DynamicViewModel from
 * the activity's ViewModelProvider. They then check the recorded requests, started intents, toasts
 * and card state. Replies arrive asynchronously, so conditions are polled with TbNet.await, which
 * idles the main looper. clickText and itemWithText walk the views recursively to find text the
 * way a user would tap it.
 */
package com.elronor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.home.view.activity.DynamicActivity;
import com.elronor.home.vm.DynamicViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import java.util.HashMap;
import java.util.Map;

/** Jobs 20 and 21 on the album feed: open a friend's album from the strip; collect / uncollect a card. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCardActionsTest {

    /**
     * answers is changed in place, so the albumMoments reply is added to whatever the caller put
     * in. out is a one-slot array that hands the TbNet back while the activity is returned.
     */
    private static DynamicActivity feed(Map<String, String> answers, TbNet[] out) throws Exception {
        // TbNet matches keys as substrings of the request path, so the short key albumMoments
        // matches the full feed path.
        answers.put("albumMoments", "{\"errcode\":\"0\",\"result\":{\"items\":["
                + "{\"goods_id\":\"g1\",\"shop_id\":\"s1\",\"shop_name\":\"A\",\"title\":\"red coat\",\"time_stamp\":1700000000000}]}}");
        out[0] = new TbNet(answers);
        // The router is reset before the activity is built, so the process-wide activity stack is
        // bound to this test's application.
        TbNet.router();
        return Robolectric.buildActivity(DynamicActivity.class).setup().get();
    }

    @Test
    public void friendTileOpensFriendsAlbum() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One friend, f1 named Friend A; its tile is later found by that name.
        answers.put("friendsList", "{\"errcode\":\"0\",\"result\":{\"friendList\":["
                + "{\"albumId\":\"f1\",\"albumName\":\"Friend A\",\"publishFlag\":1}],\"isShowMore\":false}}");
        TbNet[] net = new TbNet[1];
        DynamicActivity a = feed(answers, net);
        // A one-slot array lets the polling lambda store the row it finds for use after await.
        View[] tile = new View[1];
        // Polled until the strip renders the tile as a RecyclerView row.
        assertTrue("friend tile shown", TbNet.await(() -> (tile[0] = itemWithText(a.getWindow().getDecorView(), "Friend A")) != null));
        tile[0].performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull("album page started", started);
        assertEquals("com.draterex.dragon.activity.HomeActivity", started.getComponent().getClassName());
        assertEquals("f1", started.getStringExtra("ACT_ALBUM_ID"));
        // Besides opening the album, the tap must also send a friendView request.
        assertNotNull("visit recorded", net[0].request("friendView"));
    }

    @Test
    public void collectThenUncollectGoods() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Both collect and uncollect succeed, so the same card flips on and then off over two
        // calls.
        answers.put("addUserFavourite", "{\"errcode\":\"0\",\"result\":{}}");
        answers.put("cancelUserFavourite", "{\"errcode\":\"0\",\"result\":{}}");
        TbNet[] net = new TbNet[1];
        DynamicActivity a = feed(answers, net);
        DynamicViewModel vm = new ViewModelProvider(a).get(DynamicViewModel.class);
        // goodsCollect needs a loaded card; the list holds only the g1 item from feed.
        assertTrue(TbNet.await(() -> vm.dataList.size() == 1));
        GoodsListBean card = vm.dataList.get(0);

        // On an uncollected card the first call sends addUserFavourite with g1 in its body, then
        // the favourite flag turns on.
        vm.goodsCollect(card);
        assertTrue(net[0].request("addUserFavourite").getBody().readUtf8().contains("g1"));
        assertTrue("collected", TbNet.await(() -> card.isFavourite()));

        // The second call, on the now collected card, sends cancelUserFavourite, shows 取消成功 and
        // clears the flag.
        vm.goodsCollect(card);
        assertNotNull(net[0].request("cancelUserFavourite"));
        assertTrue(TbNet.await(() -> "取消成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(!card.isFavourite());
    }

    /** Error path of job 21: a refused collect shows the server's message and leaves the card uncollected. */
    @Test
    public void refusedCollectShowsServerMessage() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // errcode 5 carries an errmsg; the app must show that text as a toast and leave
        // isFavourite false.
        answers.put("addUserFavourite", "{\"errcode\":\"5\",\"errmsg\":\"收藏已达上限\"}");
        TbNet[] net = new TbNet[1];
        DynamicActivity a = feed(answers, net);
        DynamicViewModel vm = new ViewModelProvider(a).get(DynamicViewModel.class);
        assertTrue(TbNet.await(() -> vm.dataList.size() == 1));
        vm.goodsCollect(vm.dataList.get(0));
        assertNotNull(net[0].request("addUserFavourite"));
        assertTrue(TbNet.await(() -> "收藏已达上限".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(!vm.dataList.get(0).isFavourite());
    }

    /** Job 22: star a shop from a card's header menu. */
    @Test
    public void starShopFromCardMenu() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // This reply's errcode is the number 0 rather than the string "0"; the match is on
        // act=set_top in the path.
        answers.put("act=set_top", "{\"errcode\":0}");
        TbNet[] net = new TbNet[1];
        DynamicActivity a = feed(answers, net);
        View[] row = new View[1];
        assertTrue(TbNet.await(() -> (row[0] = itemWithText(a.getWindow().getDecorView(), "red coat")) != null));
        // more_btn inside the red coat row opens a PopupWindow, read back as the application's
        // latest popup.
        row[0].findViewById(R.id.more_btn).performClick();
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("shop menu shown", menu);
        // The menu items may render later, so clickText is retried until it finds and taps 设为星标.
        assertTrue("star item", TbNet.await(() -> clickText(menu.getContentView(), "设为星标")));
        RecordedRequest r = net[0].request("act=set_top");
        assertNotNull("star sent", r);
        // Path and body are joined, so albumId=s1 passes wherever it is sent.
        String sent = r.getPath() + r.getBody().readUtf8();
        assertTrue(sent, sent.contains("albumId=s1"));
        assertTrue(TbNet.await(() -> "已设为星标".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /** Job 24: the home banner comes from the server and a "link" banner opens its page in the web view. */
    @Test
    public void bannerShownAndOpensLink() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One banner with an empty picture, jump mode link and a linkUrl; bannerBodies must keep
        // it and banner_lay must be visible.
        answers.put("getBannerList", "{\"errcode\":\"0\",\"result\":{\"bannerList\":["
                + "{\"adsId\":7,\"adsPic\":\"\",\"picJumpMode\":\"link\",\"linkUrl\":\"https://promo.example/sale\"}]}}");
        TbNet[] net = new TbNet[1];
        DynamicActivity a = feed(answers, net);
        assertNotNull(net[0].request("getBannerList"));
        DynamicViewModel vm = new ViewModelProvider(a).get(DynamicViewModel.class);
        assertTrue("banner kept", TbNet.await(() -> vm.bannerBodies.size() == 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_lay).getVisibility());
        // what the banner's click listener calls with the tapped page
        com.elronor.home.view.adapter.BannerItemDelegate.handleBannerClick(vm.bannerBodies.get(0), a);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertNotNull("web page opened", web);
        // The url must begin with linkUrl; anything appended after it is allowed.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://promo.example/sale"));
    }

    /** Job 23: the "+" menu's 扫一扫 opens the scanner to follow a shop. */
    @Test
    public void addMenuScanOpensScanner() throws Exception {
        // No extra replies are needed: feed's albumMoments answer is enough to reach the + menu.
        DynamicActivity a = feed(new HashMap<>(), new TbNet[1]);
        a.findViewById(R.id.add_btn).performClick();
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("+ menu shown", menu);
        assertTrue(TbNet.await(() -> clickText(menu.getContentView(), "扫一扫")));
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertNotNull("scanner opened", scan);
        assertEquals("com.dalmelia.wgscan.activity.ScanQrCodeActivity", scan.getComponent().getClassName());
        // The scanner is checked by class name and must carry SCAN_TYPE SCAN_FOLLOW.
        assertEquals("SCAN_FOLLOW", scan.getStringExtra("SCAN_TYPE"));
    }

    /** Job 35: the "+" menu's 分享相册 opens the shop's QR-code page on the app's host. */
    @Test
    public void addMenuShareAlbumOpensQrPage() throws Exception {
        TbNet[] net = new TbNet[1];
        DynamicActivity a = feed(new HashMap<>(), net);
        a.findViewById(R.id.add_btn).performClick();
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(TbNet.await(() -> clickText(menu.getContentView(), "分享相册")));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertNotNull("QR page opened", page);
        String url = page.getStringExtra("url");
        // The page URL must begin with the mock server's root, showing it is built on the host
        // TbNet stored in prefs, and must contain the shop_qrcode route.
        assertTrue(url, url.startsWith(net[0].server.url("/").toString()) && url.contains("#/shop_qrcode/"));
    }

    /** Job 25: a notice from the server (albumTopInfo) is shown as a bar above the feed. */
    @Test
    public void serverNoticeShownAsBar() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("albumTopInfo", "{\"errcode\":\"0\",\"result\":{\"albumNoticeConfigVO\":{\"notice\":\"相册容量即将用完\"}}}");
        TbNet[] net = new TbNet[1];
        DynamicActivity a = feed(answers, net);
        // the user closed today's weak-network bar, so no network probe competes with the notice
        com.app.framework.util.PrefsUtils.savePrefLong(a, "KEY_NETWORK_WEAK_CLOSE_TIME_END_OF_DAY", System.currentTimeMillis() + 3600000L);
        DynamicViewModel vm = new ViewModelProvider(a).get(DynamicViewModel.class);
        // loadSnackBarData is called directly; it must request albumTopInfo, and TbNet.shows then
        // needs the notice in a visible TextView.
        vm.loadSnackBarData(a);
        assertNotNull(net[0].request("albumTopInfo"));
        assertTrue("notice bar", TbNet.await(() -> TbNet.shows(a.getWindow().getDecorView(), "相册容量即将用完")));
    }

    /** Clicks the nearest clickable view around the text (as a tap on it would); false if none. */
    public static boolean clickText(View v, String text) {
        // A matching TextView climbs from itself through its parents to the first view with a
        // click listener and returns that click's result. Reaching the root without one returns
        // false, and the caller's loop goes on to later siblings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.hasOnClickListeners()) return c.performClick();
            }
            return false;
        }
        if (v instanceof ViewGroup) {
            // Children are tried depth first, in order; the first successful click ends the
            // search.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The list row (child of a RecyclerView) that shows the given text. */
    public static View itemWithText(View v, String text) {
        // A matching TextView climbs until its parent is a RecyclerView; the view just below that
        // parent is the row.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            // A match outside any RecyclerView gives null here, so the search continues with later
            // siblings.
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth first, so the first row found in child order is returned.
                View r = itemWithText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
