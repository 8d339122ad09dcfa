/*
 * Checks the goodsDetail route end to end. linkPath yields an intent for DynamicDetailActivity,
 * and that captured intent builds the activity. The activity then requests commodity/view with the
 * route's ids, and the shop name from the canned JSON ends up on screen. The fake network and the
 * router are set up first because both the route and the activity's load go through them.
 */
package com.elronor.wgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elronor.home.TbNet;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.wgdetail.view.activity.DynamicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 37: route goodsDetail opens the dynamic detail page, which loads the goods from commodity/view. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @Test
    public void goodsDetailRouteLoadsDetail() throws Exception {
        // The canned commodity/view body carries shop_name Shop Seven, which is the text the last
        // assertion waits for.
        TbNet net = new TbNet(Collections.singletonMap("commodity/view", "{\"errcode\":\"0\",\"result\":{\"commodity\":"
                + "{\"goods_id\":\"g7\",\"shop_id\":\"s7\",\"shop_name\":\"Shop Seven\",\"title\":\"green bag\"}}}"));
        Application app = RuntimeEnvironment.getApplication();
        TbNet.router();
        // albumId s7 and itemId g7 match the canned shop_id and goods_id, and they must reappear
        // in the request as targetAlbumId and itemId.
        assertTrue(WgRouter.linkPath("goodsDetail", RouterParams.build().withString("albumId", "s7").withString("itemId", "g7")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s7", started.getStringExtra("albumId"));

        DynamicDetailActivity a = Robolectric.buildActivity(DynamicDetailActivity.class, started).setup().get();
        RecordedRequest r = net.request("commodity/view");
        assertNotNull("detail requested", r);
        assertTrue(r.getPath(), r.getPath().contains("targetAlbumId=s7") && r.getPath().contains("itemId=g7"));
        // The detail arrives asynchronously, so the test polls until the text is shown rather than
        // asserting once.
        assertTrue(TbNet.await(() -> TbNet.shows(a.getWindow().getDecorView(), "Shop Seven")));
    }
}
