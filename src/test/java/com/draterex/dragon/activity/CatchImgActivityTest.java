// tg-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Job 52: grabbed page images, all selected, go with the title into a new post in the editor. */
@RunWith(RobolectricTestRunner.class)
public class CatchImgActivityTest {
    @Test
    public void grabbedImagesOpenTheEditor() throws Exception {
        // No paths are given, so the local server answers every request with errcode 1; it is
        // started before the screen so the host setting already points at it.
        Tc.Net net = new Tc.Net();
        Tc.freshProcess();
        Intent in = new Intent(Tc.app(), CatchImgActivity.class).putExtra("ACT_SHARE_TITLE", "网页好物")
                .putExtra("ACT_SHARE_IMGS_MAIN", "[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"]");
        CatchImgActivity a = Robolectric.buildActivity(CatchImgActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        // Selecting all first makes both images go along, hence the count of 2 asserted below.
        a.findViewById(R.id.selectAll).performClick();
        a.findViewById(R.id.addToAlbum).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("网页好物", next.getStringExtra("ACT_SHARE_TITLE"));
        List<String> imgs = next.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN");
        assertEquals(2, imgs.size());
        net.server.shutdown();
    }
}
