// tc-test
package com.elronor.wgfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.draterex.dragon.Tc;
import com.draterex.dragon.activity.SuccessActivity;
import com.elronor.wgfile.illegal.IllegalManager;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 48: text is checked for compliance before saving; an illegal answer blocks and shows the banner. */
@RunWith(RobolectricTestRunner.class)
public class IllegalCheckTest {
    @Test
    public void illegalTextIsBlockedWithBanner() throws Exception {
        // Resets process state and the IllegalManager singleton so that a manager left by an
        // earlier test cannot answer this check.
        Tc.freshProcess();
        IllegalManager.releaseInstance();
        // The canned checkImgsMsg answer reports state 3, which must route to onFail.
        Tc.Net net = new Tc.Net("checkImgsMsg", "{\"errcode\":0,\"result\":{\"state\":3}}");
        SuccessActivity a = Robolectric.buildActivity(SuccessActivity.class, new Intent(Tc.app(), SuccessActivity.class)).setup().get();
        // The banner is expected as the first child of this container, so the container starts
        // empty.
        FrameLayout parent = new FrameLayout(a);
        CheckImgMsgBean bean = new CheckImgMsgBean();
        bean.contents = new String[]{"违规描述文字"};
        // 0 means no callback has run yet, 1 means checkFinish and 2 means onFail; the test waits
        // until the value leaves 0.
        AtomicInteger outcome = new AtomicInteger();
        WgFileSave.checkImgAndMsg(bean, new IllegalManager.ICheckCallback() {
            @Override public void onFail() { outcome.set(2); }
            @Override public void checkFinish(Object message) { outcome.set(1); }
        }, parent);
        RecordedRequest r = net.request("checkImgsMsg");
        assertNotNull(r);
        // The request body must carry the bean's text as given.
        assertTrue(r.getBody().readUtf8().contains("违规描述文字"));
        assertTrue(Tc.await(() -> outcome.get() != 0));
        assertEquals("state 3 is illegal", 2, outcome.get());
        assertEquals(View.VISIBLE, parent.getChildAt(0).getVisibility());
        // Shutting down the server and releasing the singleton again keeps them from leaking into
        // later tests.
        net.server.shutdown();
        IllegalManager.releaseInstance();
    }
}
