// tc-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 38: the "+" publish route opens the editor; a described post is saved to the goods endpoint. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Routes the publish action, starts the editor, types a title into the first album row and
     * taps share_mul. It expects a saveSupportMultiSku request whose decoded body holds
     * title=春季新款外套.
     */
    @Test
    public void publishDescribedPostSendsItToTheServer() throws Exception {
        Tc.Net net = new Tc.Net("saveSupportMultiSku", "{\"errcode\":0,\"result\":{\"goodsId\":\"g1\",\"shopId\":\"s1\"}}");
        // Tc.route turns the route name pubulishNew into an intent, which must target
        // ShareActivity.
        Intent i = Tc.route("pubulishNew", null);
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        ShareActivity a = Tc.start(i);
        assertTrue(Tc.texts(a), Tc.texts(a).contains("发布"));
        RecyclerView rv = a.findViewById(R.id.rv_album);
        EditText title = rv.getChildAt(0).findViewById(R.id.et_title);
        title.requestFocus(); // the user taps the description, then types
        title.setText("春季新款外套");
        // Idles so that whatever the text change posted has run before the share click.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.share_mul).performClick();
        RecordedRequest r = net.request("commodity/api/v3/item/saveSupportMultiSku");
        assertNotNull(r);
        // The body is URL-decoded twice, so a title encoded twice still reads as plain characters.
        String body = java.net.URLDecoder.decode(java.net.URLDecoder.decode(r.getBody().readUtf8(), "UTF-8"), "UTF-8");
        assertTrue(body, body.contains("title=春季新款外套"));
        net.server.shutdown();
    }

    /** Jobs 41 and 46: the tag row opens the tag chooser, the "谁可以看" row the privacy choice. */
    @Test
    public void tagAndPrivacyRowsOpenTheirChoosers() throws Exception {
        // Tc.Net is created although nothing is asserted on its requests; it is shut down at the
        // end.
        Tc.Net net = new Tc.Net();
        ShareActivity a = Tc.start(Tc.route("pubulishNew", null));
        a.findViewById(R.id.ll_tags).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), next.getComponent().getClassName());
        // The tag chooser must receive the ACT_TAG_IDS extra; only its presence is checked, not
        // its value.
        assertTrue(next.hasExtra(com.draterex.dragon.Constants.ACT_TAG_IDS));
        a.findViewById(R.id.rl_personal).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The privacy row opens a PrivacyDialog on the same screen instead of starting an
        // activity.
        assertTrue(d instanceof com.draterex.dragon.dialog.privacy.PrivacyDialog);
        assertTrue(d.isShowing());
        net.server.shutdown();
    }
}
