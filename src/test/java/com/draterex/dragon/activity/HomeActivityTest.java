/*
 * Tests the album page reached by route shop_detail. openAlbum sets the local server's answers,
 * asks the dynamic service to start the page for shop s9, checks the intent started from the
 * application, and builds the page with its full lifecycle; the page then requests the album list
 * and must show the shop name and its one goods. The delete test clicks the goods row's delete
 * button, confirms in the dialog and expects a del_theme request naming the goods. A page started
 * without an album id must finish at once.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.draterex.dragon.R;

import com.elronor.home.TbMmkvShadow;
import com.elronor.home.TbNet;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 32: the album page, opened by route shop_detail, loads that shop's goods. */
@RunWith(RobolectricTestRunner.class)
// MMKV's native library cannot load on the JVM (see TbMmkvShadow)
@Config(instrumentedPackages = "com.tencent.mmkv", shadows = TbMmkvShadow.class)
public class HomeActivityTest {

    /**
     * Kept so a test can inspect requests after openAlbum returns.
     */
    private TbNet net;

    /**
     * Only the del_theme answer varies between tests; the other answers are fixed.
     */
    private HomeActivity openAlbum(String deleteAnswer) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("querySortType", "{\"errcode\":0,\"result\":{\"allTabSortType\":0}}");
        // The list answer carries the shop name Shop Nine and one goods, red coat with id g1,
        // which the tests look for on screen and in the delete request.
        answers.put("album/personal/all", "{\"errcode\":0,\"result\":{"
                + "\"album\":{},\"targetAlbum\":{\"albumId\":\"s9\",\"name\":\"Shop Nine\"},\"pagination\":{\"pageTimestamp\":5},"
                + "\"items\":[{\"goods_id\":\"g1\",\"shop_id\":\"s9\",\"title\":\"red coat\",\"is_my_album\":true}]}}");
        answers.put("del_theme", deleteAnswer);
        net = new TbNet(answers);
        Application app = RuntimeEnvironment.getApplication();
        TbNet.router();
        Shadow.getService(IDynamicService.class).startHomeActivity("s9");
        // The service starts the page from the application context, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("route shop_detail started a screen", started);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // The shop id passes to the page as ACT_ALBUM_ID.
        assertEquals("s9", started.getStringExtra("ACT_ALBUM_ID"));
        return Robolectric.buildActivity(HomeActivity.class, started).setup().get();
    }

    @Test
    public void shopDetailRouteOpensAlbumAndLoadsGoods() throws Exception {
        HomeActivity a = openAlbum("{}");
        RecordedRequest r = net.request("album/personal/all");
        assertNotNull("album list requested", r);
        // Parameters may be in the query or the form body, so both are searched.
        String sent = r.getPath() + r.getBody().readUtf8();
        assertTrue(sent, sent.contains("albumId=s9"));
        assertTrue("shop name in title", TbNet.await(() -> TbNet.shows(a.getWindow().getDecorView(), "Shop Nine")));
        assertTrue("goods shown", TbNet.await(() -> TbNet.shows(a.getWindow().getDecorView(), "red coat")));
    }

    /** Job 33: delete a goods from the album page after confirming. */
    @Test
    public void deleteGoodsAfterConfirm() throws Exception {
        HomeActivity a = openAlbum("{\"errcode\":0}");
        View[] row = new View[1];
        // A one-element array lets the polling lambda hand the found row back; polling waits until
        // the list answer has been drawn.
        assertTrue(TbNet.await(() -> (row[0] = com.elronor.home.DynamicCardActionsTest.itemWithText(a.getWindow().getDecorView(), "red coat")) != null));
        // The delete button of that row only opens a confirm dialog; nothing is sent yet.
        row[0].findViewById(R.id.delete_home_fragment).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("confirm dialog", confirm);
        // Only confirming with 删除 sends del_theme.
        assertTrue(com.elronor.home.DynamicCardActionsTest.clickText(confirm.getWindow().getDecorView(), "删除"));
        RecordedRequest r = net.request("del_theme");
        assertNotNull("delete sent", r);
        // The request body names the goods by the id from the list answer.
        assertTrue(r.getBody().readUtf8().contains("goods_id=g1"));
    }

    @Test
    public void albumPageWithoutAlbumIdCloses() {
        // Created with an empty intent and no album id, the page must finish during onCreate.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, new Intent()).create().get();
        assertTrue(a.isFinishing());
    }
}
