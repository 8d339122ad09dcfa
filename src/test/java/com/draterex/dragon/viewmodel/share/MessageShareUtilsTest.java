// tc-test
package com.draterex.dragon.viewmodel.share;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draterex.dragon.Tc;
import com.draterex.dragon.activity.SuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 68: sharing a new-push message loads the message, then the mini-program code of that shop and message. */
@RunWith(RobolectricTestRunner.class)
public class MessageShareUtilsTest {
    /**
     * Sharing is checked only through the requests it sends, in order: the message load first,
     * then the mini-code request built from that message.
     */
    @Test
    public void newPushMessageLoadsMessageThenItsMiniCode() throws Exception {
        Tc.freshProcess();
        // The get_msg.jsp reply names shop s1 and message m5, the same ids the share call passes,
        // so the later mini-code request can be checked for both.
        Tc.Net net = new Tc.Net("get_msg.jsp", "{\"errcode\":0,\"result\":{\"msgId\":\"m5\",\"shop_id\":\"s1\",\"share\":{\"title\":\"今日上新\",\"link\":\"https://shop.example/m5\"},"
                        + "\"list\":[{\"title\":\"外套\",\"iconSrc\":\"https://img.example/a.jpg\",\"icon\":\"https://img.example/a.jpg\",\"themeType\":0}]}}",
                "get_minicode", "{\"errcode\":0,\"result\":{\"miniCode\":\"https://img.example/code.png\"}}");
        // A SuccessActivity is created and set up first, so a live activity exists while the share
        // runs.
        Robolectric.buildActivity(SuccessActivity.class, new Intent(Tc.app(), SuccessActivity.class)).setup();
        MessageShareUtils.getInstance().shareNewPushMessage("s1", "m5");
        // The message request must carry msg_id=m5 in its path, the id given as the second
        // argument.
        assertTrue(net.request("get_msg.jsp").getPath().contains("msg_id=m5"));
        // The mini-code request must carry both ids; its path is used as the assertion message so
        // a failure shows what was actually sent.
        String code = net.request("act=get_minicode").getPath();
        assertTrue(code, code.contains("shop_id=s1") && code.contains("msg_id=m5"));
        net.server.shutdown();
    }
}
