/*
 * Drives WgRouter with URLs, path names and JSON, and checks through Robolectric's record of
 * activities started on the application which screen each route starts and with which extras.
 * setUp initialises the router on the test application before each test, since routes start their
 * activities from that context. next() takes the next unread started Intent, so each assertion
 * consumes one launch and a route that launches nothing leaves null. The boolean returned by the
 * link methods separates accepted links from rejected ones, apart from whether anything was
 * opened.
 */
package com.elronor.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.draterex.dragon.activity.GoodsDetailActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.elronor.router.vo.RouterParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 98/101: routes resolve to the Activity the route table names. */
@RunWith(RobolectricTestRunner.class)
public class WgRouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WgRouter.init(app); // as InitUtil.initSdk2 does
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void nativeRouteOpensGoodsDetailWithTypedExtras() {
        WgRouter.linkUrl("wg://wego.example/goods_detail?goods_id=42&shop_id=a1");
        Intent i = next();
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        // goods_id is read with getIntExtra, so the route must put the query value 42 as an int;
        // stored as a string it would read back as the 0 default.
        assertEquals(42, i.getIntExtra("goods_id", 0));
        assertEquals("a1", i.getStringExtra("shop_id"));
    }

    @Test
    public void switchTabPathAndUnknownRouteFallBackToMain() {
        WgRouter.linkPath("switch_tab", RouterParams.build().withInt("index", 3));
        Intent i = next();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("index", -1));
        // A bare word that matches no route still starts MainActivity rather than nothing.
        WgRouter.linkUrl("no_such_page");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void webRoutesOpenTheWebContainer() {
        assertTrue(WgRouter.linkUrl("https://h5.site.example/p?a=1"));
        Intent i = next();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        // The web route appends client_type after the existing query, joined with & because the
        // URL already has a query; startsWith leaves room for more parameters after it.
        assertTrue(i.getStringExtra("url").startsWith("https://h5.site.example/p?a=1&client_type=android"));
        // route webView with a url goes to the web page; without one it falls back to the tabs
        WgRouter.linkPath("webView", RouterParams.build().withString("url", "https://h5.site.example/x"));
        assertEquals(WebviewActivity.class.getName(), next().getComponent().getClassName());
        WgRouter.linkPath("webView", RouterParams.build());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rejectedLinks() {
        // An empty link, an unsupported scheme and malformed JSON all return false, and none of
        // them is expected to reach the MainActivity fallback.
        assertFalse(WgRouter.linkUrl(""));
        assertFalse(WgRouter.linkUrl("ftp://wego.example/x"));
        assertFalse(WgRouter.linkJson("{bad"));
        // keyboard setup: the IME module (com.draterex.wsxcime) is not in this build, so nothing opens
        WgRouter.linkPath("keyboardGuide", RouterParams.build());
        // null here shows that no activity was started at all, not even the MainActivity fallback.
        assertNull(next());
    }

    @Test
    public void thirdAppLinkOpensTheShopAppOrAsksToInstallIt() {
        String link = "third://wego.example/goods.html?goods_id=7&channelCode=3";
        assertTrue(WgRouter.linkUrl(link));
        // With the shop app absent the link still counts as handled and returns true, but only
        // shows the install toast and starts nothing.
        assertEquals("您未安装拼多多app，请先安装拼多多app", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        android.content.pm.PackageInfo pdd = new android.content.pm.PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        // Registering the package with the package manager shadow makes the same link resolve to
        // the app on the second try.
        shadowOf(app.getPackageManager()).installPackage(pdd);
        assertTrue(WgRouter.linkUrl(link));
        // The third scheme and host are rewritten to the app's own scheme and package name, while
        // path and query carry over unchanged.
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=7&channelCode=3", next().getDataString());
        // The same link with channelCode 0 instead of 3 is rejected with false.
        assertFalse(WgRouter.linkUrl("third://wego.example/goods.html?goods_id=7&channelCode=0"));
    }

    @Test
    public void miniAppLinkWithoutWeChatAsksToInstallIt() {
        assertTrue(WgRouter.linkUrl("miniApp://wego.example/open?userName=gh_abc&path=pages/index"));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Without a userName parameter the miniApp link is rejected with false instead of showing
        // the install toast.
        assertFalse(WgRouter.linkUrl("miniApp://wego.example/open?path=pages/index"));
    }
}
