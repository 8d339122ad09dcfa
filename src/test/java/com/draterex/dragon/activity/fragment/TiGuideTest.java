/*
 * Uses TiMainBase's local server to answer the bubble-tip and friend-list requests. The tip's JSON
 * is also stored under POP_NOTICE_CONFIG. The test then starts MainActivity, waits until the app
 * sets the SHOW_HOME_FRIENDS_MASK_GUIDE flag, and checks that the tip's text appears exactly
 * somewhere in the window.
 */
package com.draterex.dragon.activity.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.activity.LaunchActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiGuideTest extends TiMainBase {
    /** Job 27: on first use with 3+ followed shops and the "goods resource" tip switched on, the feed shows the friends guide with the tip text, once. */
    @Test
    public void firstUseShowsFriendsGuide() {
        String tips = "[{\"tipType\":\"homePageGoodsResourceRemind\",\"tipFlag\":true,\"tipContent\":\"hot goods here\"}]";
        // Entries in answers are tried before the base's default replies, so publish/new gets an
        // error here instead of the new-version reply.
        answers.put("/common/api/v3/publish/new", "{\"errcode\":\"1\",\"errmsg\":\"no\"}");
        answers.put("/increase/api/v3/user/popup/getBubbleTipList", "{\"errcode\":0,\"result\":" + tips + "}");
        // Three friends, a1 to a3, meet the threshold of three or more followed shops.
        answers.put("/portal/api/v3/album/friendsList", "{\"errcode\":0,\"result\":{\"friendList\":["
                + "{\"albumId\":\"a1\",\"albumName\":\"F1\"},{\"albumId\":\"a2\",\"albumName\":\"F2\"},{\"albumId\":\"a3\",\"albumName\":\"F3\"}]}}");
        // The same tip JSON is stored in preferences, so the locally stored copy and the server's
        // list agree.
        PrefsUtils.savePrefString(ctx, "POP_NOTICE_CONFIG", tips);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The flag is set asynchronously, so settle waits for it before the window is searched.
        LaunchActivityTest.settle(() -> PrefsUtils.loadPrefBoolean(ctx, "SHOW_HOME_FRIENDS_MASK_GUIDE", false));
        // shows() needs an exact match, so the tip's content must be displayed as the whole text
        // of a view.
        assertTrue(shows(a.getWindow().getDecorView(), "hot goods here"));
    }
}
