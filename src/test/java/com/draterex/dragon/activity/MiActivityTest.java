// tg-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 56: the theme list asks for page 1 and shows the themes the server returns. */
@RunWith(RobolectricTestRunner.class)
public class MiActivityTest {
    @Test
    public void themeListShowsServerThemes() throws Exception {
        // Tc.Net is given an endpoint fragment and a canned reply holding one theme titled 夏装上新.
        Tc.Net net = new Tc.Net("get_album_themes_list", "{\"errcode\":0,\"result\":{\"goods_list\":["
                + "{\"shop_name\":\"小店\",\"title\":\"夏装上新\",\"imgsSrc\":[\"http://img.example/1.jpg\"]}]}}");
        Tc.freshProcess();
        MiActivity a = Robolectric.buildActivity(MiActivity.class, new Intent(Tc.app(), MiActivity.class)).setup().get();
        // A null here means no request matching get_album_themes_list was recorded.
        okhttp3.mockwebserver.RecordedRequest r = net.request("get_album_themes_list");
        assertNotNull(r);
        // The theme title appearing among the screen's texts shows that the reply was parsed and
        // shown.
        assertTrue(Tc.await(() -> Tc.texts(a).contains("夏装上新")));
        net.server.shutdown();
    }
}
