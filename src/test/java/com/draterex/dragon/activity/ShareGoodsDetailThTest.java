/*
 * Drives the goods-detail picture sharing screen from start to finish under Robolectric. A local
 * server (Tc.Net) answers the detail query with two rows, and a throwaway host Activity asks
 * ShareGoodsDetailActivity.intentMe to start the screen. The test then launches the intent that
 * the host recorded through Tc.start. It checks that the query carried the item and album ids, and
 * that the screen lists the picture and shows the title.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draterex.dragon.Tc;
import com.draterex.dragon.share.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 64: sharing a goods detail as pictures loads the goods' detail rows from the server and lists them. */
@RunWith(RobolectricTestRunner.class)
public class ShareGoodsDetailThTest {
    @Test
    public void detailRowsAreLoadedAndShown() throws Exception {
        Tc.freshProcess();
        // The fake server answers the detail query with two rows, and only the second row's
        // description is a picture URL, so the screen should count one picture.
        Tc.Net net = new Tc.Net("commodityDetail/queryOne",
                "{\"errcode\":0,\"result\":{\"commodityDetailList\":[{\"resourceType\":3,\"description\":\"面料说明\"},"
                        + "{\"resourceType\":1,\"description\":\"https://img.example/a.jpg\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareData data = new ShareData();
        data.title = "春款上新";
        data.item_id = "g5";
        data.album_id = "shop5";
        // intentMe starts the screen from the host rather than returning an intent, so the intent
        // is read back from the host's queue of started activities.
        ShareGoodsDetailActivity.intentMe(host, data, null);
        Intent i = shadowOf(host).getNextStartedActivity();
        ShareGoodsDetailActivity a = Tc.start(i);
        // Only the full API path is matched, so a request sent to a different path leaves r null
        // and the next assertion fails.
        RecordedRequest r = net.request("/commodity/api/v1/commodityDetail/queryOne");
        assertNotNull(r);
        String body = r.getBody().readUtf8();
        // Both ids must appear as key=value pairs in the request body, so a missing or renamed
        // field fails here.
        assertTrue(body, body.contains("itemId=g5") && body.contains("albumId=shop5"));
        // The rows arrive asynchronously, so Tc.await polls until the count text appears, and the
        // failure message dumps every text on the screen.
        assertTrue(Tc.texts(a), Tc.await(() -> Tc.texts(a).contains("(1/1)"))); // the one picture is preselected
        assertTrue(Tc.texts(a), Tc.texts(a).contains("春款上新"));
        // The server is shut down by hand, so a failing assertion above leaves it running.
        net.server.shutdown();
    }
}
