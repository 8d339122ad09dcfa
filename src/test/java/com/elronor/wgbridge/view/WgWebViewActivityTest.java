/*
 * Builds WgWebViewActivity only up to create() and checks what its WebView loads and how its
 * WebViewClient treats links. loaded() reads the last URL given to the Android WebView, taken from
 * the activity's webView wrapper, through Robolectric's shadow. The cases cover a page opened
 * through WgBridge.createOption, in-page link handling with hand-off to the router, and an
 * ACTION_VIEW intent whose custom scheme is loaded as https.
 */
package com.elronor.wgbridge.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.elronor.wgbridge.WgBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** (created only: resuming any BaseActivity loads Umeng MobclickAgent, which fails bytecode verification here.)
 * Job 90: open an H5 page in the new-bridge container; job 99: wgkjwsxc:// browser links. */
@RunWith(RobolectricTestRunner.class)
public class WgWebViewActivityTest {

    static String loaded(WgWebViewActivity a) {
        return shadowOf((android.webkit.WebView) a.webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void openedPageIsLoadedWithItsTitle() {
        // open() starts the activity from the application context; the started Intent is then
        // built into the activity by hand.
        WgBridge.createOption().setUrl("https://h5.site.example/static/index.html#/goods").setTitle("商品").open(RuntimeEnvironment.getApplication());
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WgWebViewActivity a = Robolectric.buildActivity(WgWebViewActivity.class, i).create().get();
        assertEquals("https://h5.site.example/static/index.html#/goods", loaded(a));
        assertEquals("商品", a.getWebViewTitle());
    }

    @Test
    public void pageLinksLoadInPageOrGoToTheRouter() {
        // The router must be set up because the client hands non-web links to it.
        com.elronor.router.WgRouter.init(RuntimeEnvironment.getApplication());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WgWebViewActivity.class)
                .putExtra(WgWebViewActivity.WEB_OPTION, com.elronor.wgbridge.bean.WebViewOption.create().setUrl("https://h5.site.example/a"));
        WgWebViewActivity a = Robolectric.buildActivity(WgWebViewActivity.class, i).create().get();
        android.webkit.WebView page = (android.webkit.WebView) a.webView.getView();
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        // false lets the WebView load the https link itself, in the same page.
        org.junit.Assert.assertFalse(client.shouldOverrideUrlLoading(page, "https://h5.site.example/b"));
        // Page start and finish are driven by hand for the same URL; the test only needs them to
        // run without throwing.
        client.onPageStarted(page, "https://h5.site.example/b", null);
        client.onPageFinished(page, "https://h5.site.example/b");
        // true means the client kept the wg link from the WebView and routed it, which starts
        // GoodsDetailActivity.
        org.junit.Assert.assertTrue(client.shouldOverrideUrlLoading(page, "wg://wego.example/goods_detail?goods_id=5"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.draterex.dragon.activity.GoodsDetailActivity", started.getComponent().getClassName());
    }

    @Test
    public void browserSchemeLinkLoadsAsHttps() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("wgkjwsxc://h5.site.example/static/index.html#/x"));
        i.setClass(RuntimeEnvironment.getApplication(), WgWebViewActivity.class);
        WgWebViewActivity a = Robolectric.buildActivity(WgWebViewActivity.class, i).create().get();
        // Only the scheme changes to https; host, path and hash fragment stay as they were.
        assertEquals("https://h5.site.example/static/index.html#/x", loaded(a));
    }
}
