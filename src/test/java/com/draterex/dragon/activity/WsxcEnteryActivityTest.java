package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 50 (share target): text shared from another app opens the publish screen, a link opens the link importer. */
@RunWith(RobolectricTestRunner.class)
public class WsxcEnteryActivityTest {

    /** As the system delivers a share: EXTRA_TEXT, also put into the ClipData. */
    private Intent shareIn(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        send.setClipData(ClipData.newPlainText(null, text));
        WsxcEnteryActivity a = Robolectric.buildActivity(WsxcEnteryActivity.class, send).create().get();
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sharedTextOrLinkOpensTheRightScreen() {
        Intent i = shareIn("春季新款 连衣裙");
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("new_add", i.getStringExtra("flag"));
        assertEquals(2, i.getIntExtra("ACT_ITEM_TYPE", -1));
        i = shareIn("看看这个 https://item.shop.example/detail?id=9");
        assertEquals(LinkShareActivity.class.getName(), i.getComponent().getClassName());
    }
}
