/*
 * Checks that opening the poster screen through the WgJigsaw builder first requests the poster
 * settings, then starts WgJigsawActivity with the settings answer and the given options, and that
 * the started screen shows the activity title. The settings answer paired with the poster/settings
 * path carries style 7, which the test then expects inside the POSTER_INFO_BEAN extra.
 */
package com.elronor.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draterex.dragon.Tc;
import com.elronor.jigsaw.view.WgJigsawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job 63: the new poster module asks the server for the poster style and opens its screen with the options. */
@RunWith(RobolectricTestRunner.class)
public class WgJigsawThTest {
    @Test
    public void posterOpensJigsawScreenWithStyle() throws Exception {
        Tc.freshProcess();
        Tc.Net net = new Tc.Net("poster/settings", "{\"errcode\":0,\"result\":{\"style\":7}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings request is made by open(host), so it must be seen before the started screen
        // is checked; the builder values end up in the JigsawOption extra read below, for example
        // item id goods1.
        WgJigsaw.with().setActivePrice(new JigsawOption.ActivePrice()).setAlbumId("shop1").setItemId("goods1")
                .setActivityTitle("海报分享").setMediaPaths(new ArrayList<>()).open(host);
        assertNotNull(net.request("/shop/api/v3/share/poster/settings"));
        // The screen starts only after the settings answer arrives, so the test waits for a
        // started activity instead of reading it at once; peek leaves the Intent in place for the
        // get on the next line.
        assertTrue(Tc.await(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(WgJigsawActivity.class.getName(), i.getComponent().getClassName());
        // The style value 7 from the settings answer is only looked for somewhere in the
        // poster-info string, not under a fixed key.
        assertTrue(i.getStringExtra(WgJigsawActivity.POSTER_INFO_BEAN).contains("7"));
        assertEquals("goods1", ((JigsawOption) i.getSerializableExtra(WgJigsawActivity.JIGSAW_OPTION)).getItemId());
        WgJigsawActivity a = Tc.start(i);
        // The first argument dumps the visible texts as the failure message, so a missing title
        // shows what was on screen instead.
        assertTrue(Tc.texts(a), Tc.texts(a).contains("海报分享"));
        net.server.shutdown();
    }
}
