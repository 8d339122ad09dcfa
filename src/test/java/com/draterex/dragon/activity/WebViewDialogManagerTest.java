/*
 * Opens the half-window web dialog through the ICommonService that Shadow.getService returns,
 * passing a relative page path. It finds the dialog's WebView and the URL that WebView recorded,
 * using WebviewActivityTest.loadedUrl. It then calls onPageFinished by hand, because the window is
 * expected to appear only after that point. Finally it checks that the dialog shows, that the URL
 * was built on UrlConfig's host, and that dismissing the dialog hides it.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.draterex.dragon.UrlConfig;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 93: a half-window web dialog opened through ICommonService shows the page on the app host. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogManagerTest {

    /**
     * Searches depth-first and returns the first WebView found, or null if the tree holds none.
     */
    static android.webkit.WebView webView(android.view.View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void halfWindowShowsAppPageAndCloses() {
        // Stores the permission-agreement flag as accepted before any web content is opened, as
        // the other web tests here do too.
        com.app.framework.util.PrefsUtils.savePrefBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "pref_permission_agree", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog d = Shadow.getService(ICommonService.class).openWebViewDialog(host, "/static/index.html#/add_cart_window", false);
        String url = WebviewActivityTest.loadedUrl(d.getWindow().getDecorView());
        // the window pops up once the page has loaded
        android.webkit.WebView page = webView(d.getWindow().getDecorView());
        // Robolectric does not really load pages, so the dialog's own WebViewClient is told that
        // the page finished.
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Idling 300 ms of simulated time lets delayed work queued by onPageFinished run before
        // isShowing is checked.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(d.isShowing());
        // The relative "/static/index.html#/add_cart_window" should become the host, then
        // "static/index.html?client_type=android…", then "#/add_cart_window": the leading slash is
        // dropped and the query goes in before the hash fragment.
        assertTrue(url, url.startsWith(UrlConfig.getHost() + "static/index.html?client_type=android"));
        assertTrue(url, url.endsWith("#/add_cart_window"));
        d.dismiss();
        assertFalse(d.isShowing());
    }
}
