/*
 * Checks that Utils.openURLByNewWebview, called with the application context, starts
 * WebviewActivity and that the activity's WebView loads exactly the URL passed in. loadedUrl is
 * also used by WebViewDialogManagerTest. It searches a view tree and returns the last URL loaded
 * by the first WebView that has loaded one.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.draterex.dragon.R;
import com.draterex.dragon.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 89: an in-app H5 page opened the way the app opens one (Utils.openURLByNewWebview) is loaded. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /**
     * A WebView with no loaded URL yields null, so the search moves on to its siblings; the method
     * returns null when no WebView in the tree has loaded anything.
     */
    static String loadedUrl(View v) {
        if (v instanceof android.webkit.WebView) return shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String u = loadedUrl(((ViewGroup) v).getChildAt(i));
                if (u != null) return u;
            }
        }
        return null;
    }

    @Test
    public void pageHandedOverIsLoaded() {
        com.app.framework.util.PrefsUtils.savePrefBoolean(RuntimeEnvironment.getApplication(), "pref_permission_agree", true);
        Utils.openURLByNewWebview(RuntimeEnvironment.getApplication(), "https://h5.site.example/static/index.html#/order");
        // The intent is read from the application's queue, because it was started from the
        // application context.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create() runs, so the URL must already be loaded during onCreate for the assertion
        // to pass.
        WebviewActivity a = Robolectric.buildActivity(WebviewActivity.class, i).create().get();
        // The absolute URL is expected back unchanged, with no host prefix or query added.
        assertEquals("https://h5.site.example/static/index.html#/order", loadedUrl(a.findViewById(R.id.wv)));
    }
}
