// tg-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Job 51: a shared link shows its title; saving sends the link goods with the typed title to the server. */
@RunWith(RobolectricTestRunner.class)
public class LinkShareActivityTest {
    /**
     * Logs a user in through UserProvider, opens LinkShareActivity with the extras a share hands
     * over (main images, link href, link title), replaces the title and saves.
     */
    @Test
    public void sharedLinkIsSavedAsGoods() throws Exception {
        Tc.Net net = new Tc.Net();
        Tc.freshProcess();
        com.elronor.wguser.bean.UserInfo user = new com.elronor.wguser.bean.UserInfo();
        user.setToken("t1");
        user.setShopId("S1");
        // A token and a shop id are enough for WgUser.isLogin to be true, as the settings test
        // also checks.
        com.elronor.wguser.UserProvider.getInstance().replaceUser(user);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add("http://img.example/lnkimg.jpg");
        Intent in = new Intent(Tc.app(), LinkShareActivity.class)
                .putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", imgs)
                .putExtra("ACT_ITEM_LINK_HREF", "https://shop.example/item/lnk123")
                .putExtra("ACT_SHARE_LINK_TITLE", "链接标题");
        LinkShareActivity a = Robolectric.buildActivity(LinkShareActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        // The link title extra is shown as-is in tv_desc before any edit.
        assertEquals("链接标题", ((TextView) a.findViewById(R.id.tv_desc)).getText().toString());
        ((EditText) a.findViewById(R.id.goods_title)).setText("夏季连衣裙");
        a.findViewById(R.id.save_link).performClick();
        // Tc.await polls until some recorded request, once decoded, holds both the link id lnk123
        // and the typed title.
        assertTrue(Tc.await(() -> net.requests.stream().anyMatch(r -> body(r).contains("lnk123") && body(r).contains("夏季连衣裙"))));
        net.server.shutdown();
    }

    /**
     * Joins path and body and URL-decodes twice, so a value encoded twice, such as %25E5 becoming
     * %E5 and then its character, reads as plain text. clone() reads a copy, so the recorded body
     * stays unconsumed for other callers.
     */
    static String body(okhttp3.mockwebserver.RecordedRequest r) {
        try {
            String s = r.getPath() + r.getBody().clone().readUtf8();
            return java.net.URLDecoder.decode(java.net.URLDecoder.decode(s, "UTF-8"), "UTF-8");
        } catch (Exception e) {
            // Any decoding error yields an empty string, which fails the match without throwing.
            return "";
        }
    }
}
