// tg-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;
import com.elronor.wgfile.illegal.IllegalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 44: a watermark text is checked by the server, then returned with its position, type and colour. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkSelectActivityTest {
    @Test
    public void checkedTextIsReturnedToTheWatermarkEditor() throws Exception {
        Tc.freshProcess();
        // releaseInstance is called before the check and again at the end, so this test neither
        // inherits nor leaves behind an IllegalManager instance.
        IllegalManager.releaseInstance();
        // The server answers checkImgsMsg with state 1, which this test expects the screen to
        // treat as the text passing.
        Tc.Net net = new Tc.Net("checkImgsMsg", "{\"errcode\":0,\"result\":{\"state\":1}}");
        // Type 2, position 3 and colour #FF0000 must come back unchanged in the result, which
        // shows that the screen carries them through untouched.
        Intent in = new Intent(Tc.app(), WatermarkSelectActivity.class)
                .putExtra("edit_type", 1).putExtra("type", 2).putExtra("position", 3).putExtra("color", "#FF0000");
        WatermarkSelectActivity a = Robolectric.buildActivity(WatermarkSelectActivity.class, in).setup().get();
        // Idling lets the screen finish any set-up it queued on the main looper before the text is
        // typed.
        ShadowLooper.idleMainLooper();
        EditText et = a.findViewById(R.id.tv_color_select);
        et.setText("新品上市");
        // Confirming sends the typed text to the check first, and the page closes only after the
        // answer arrives.
        a.findViewById(R.id.right_text).performClick();
        RecordedRequest r = net.request("checkImgsMsg");
        assertNotNull(r);
        // The typed text must appear in the request body, which proves the server check was
        // actually made.
        assertTrue(r.getBody().readUtf8().contains("新品上市"));
        // Finishing depends on the asynchronous reply, so Tc.await polls instead of asserting at
        // once.
        assertTrue(Tc.await(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent res = shadowOf(a).getResultIntent();
        assertEquals("新品上市", res.getStringExtra("content"));
        // Each expected value is nonzero, so the default of 0 from getIntExtra makes a missing
        // extra fail.
        assertEquals(3, res.getIntExtra("position", 0));
        assertEquals(2, res.getIntExtra("type", 0));
        assertEquals("#FF0000", res.getStringExtra("color"));
        // Shutting the server down and releasing the manager again keeps later tests from seeing
        // this test's state.
        net.server.shutdown();
        IllegalManager.releaseInstance();
    }
}
