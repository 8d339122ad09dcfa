/*
 * Opens the native goods detail through the dynamic service from a bare host activity, then builds
 * the started screen with its full lifecycle and checks both the request it sends and what it
 * shows. TbNet answers each request by a key in its path, so one test feeds a normal goods record
 * and the other an error code with a message that must appear on screen.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elronor.home.TbNet;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 36: a goods card's "open detail" starts the native goods detail, which loads and shows the goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    private static GoodsDetailActivity open(String answer) throws Exception {
        // A plain Activity serves as the caller so the started intent can be read from its shadow.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Shop id s1 and goods id g1 must reappear in the request as targetAlbumId and itemId.
        Shadow.getService(IDynamicService.class).openGoodsDetail(feed, "s1", "g1", null);
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsDetailActivity.class, started).setup().get();
    }

    @Test
    public void openDetailLoadsGoods() throws Exception {
        TbNet net = new TbNet(Collections.singletonMap("commodity/view", "{\"errcode\":0,\"result\":{\"commodity\":"
                + "{\"goods_id\":\"g1\",\"shop_id\":\"s1\",\"shop_name\":\"Shop One\",\"title\":\"red coat\"}}}"));
        GoodsDetailActivity a = open(null);
        RecordedRequest r = net.request("commodity/view");
        assertNotNull("detail requested", r);
        // Parameters may travel in the query or the form body, so both are joined before checking.
        String sent = r.getPath() + r.getBody().readUtf8();
        assertTrue(sent, sent.contains("targetAlbumId=s1") && sent.contains("itemId=g1"));
        // The answer is handled asynchronously, so the text is polled for instead of checked once.
        assertTrue(TbNet.await(() -> TbNet.shows(a.getWindow().getDecorView(), "Shop One")));
    }

    @Test
    public void deletedGoodsShowsServerMessage() throws Exception {
        TbNet net = new TbNet(Collections.singletonMap("commodity/view", "{\"errcode\":100,\"errmsg\":\"商品已删除\"}"));
        GoodsDetailActivity a = open(null);
        assertNotNull(net.request("commodity/view"));
        assertTrue(TbNet.await(() -> TbNet.shows(a.getWindow().getDecorView(), "商品已删除")));
    }
}
