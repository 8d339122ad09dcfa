/*
 * Checks how WXEntryActivity routes a WeChat ShowMessageFromWX request by the target code in the
 * message's extInfo JSON. comeBack feeds the activity such a message, requires it to finish, and
 * returns the intent it started. With a token and shop id set, target 4 opens MainActivity on
 * index 3. Target 99 passes its url, target 1 passes shop_id as ACT_ALBUM_ID, and target 6 adds
 * the toEdit extra. Target 1 without params still lands on MainActivity. With an empty token,
 * target 4 goes to LaunchActivity instead.
 */
package com.draterex.dragon.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.elronor.wguser.WgUser;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 100: coming back from WeChat (mini-program / app message) opens the screen the target names. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * A new entry activity is built on every call, so each case starts from a fresh instance; the
     * returned Intent is the next activity it started, or null if none.
     */
    private Intent comeBack(String extInfo) {
        WXEntryActivity act = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // Only extInfo is filled in on the WXAppExtendObject; its second argument is null.
        req.message = new WXMediaMessage(new WXAppExtendObject(extInfo, (String) null));
        act.onReq(req);
        // Every hand-off must close the entry activity, whatever the target.
        assertTrue(act.isFinishing());
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void targetsOpenTabsUrlAndShop() {
        // Token and shop id are set first, so every case below runs as a logged-in user.
        WgUser.getUser().setToken("tok1");
        WgUser.getUser().setShopId("S1");
        Intent i = comeBack("{\"target\":4}");
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("index", -1));
        i = comeBack("{\"target\":99,\"params\":{\"url\":\"https://h5.site.example/a\"}}");
        assertEquals("https://h5.site.example/a", i.getStringExtra("url"));
        i = comeBack("{\"target\":1,\"params\":{\"shop_id\":\"S9\"}}");
        assertEquals("S9", i.getStringExtra("ACT_ALBUM_ID"));
        i = comeBack("{\"target\":6}");
        assertEquals("toEdit", i.getStringExtra("toEdit"));
        // a broken message still lands on the main screen
        i = comeBack("{\"target\":1}");
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // With an empty token, the same target 4 that opened the main screen above now leads to
        // LaunchActivity.
        WgUser.updateToken("");
        Intent i = comeBack("{\"target\":4}");
        assertEquals(LaunchActivity.class.getName(), i.getComponent().getClassName());
    }
}
