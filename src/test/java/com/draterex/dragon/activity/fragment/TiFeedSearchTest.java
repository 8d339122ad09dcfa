/*
 * Uses TiMainBase's logged-in user and local server, then starts MainActivity and looks up the
 * search bar (R.id.et_bg) inside the fragment tagged "dynamic". Clicking the bar should open
 * search over the main screen. The test checks this in two ways: search_container becomes visible,
 * and a fragment is placed in it.
 */
package com.draterex.dragon.activity.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.LaunchActivityTest;
import com.elronor.wgwidget.NewVersionUpdateDialog;
import com.elronor.wguser.WgUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TiFeedSearchTest extends TiMainBase {
    /** Job 26: tapping the feed's search bar opens the search page over the main screen. */
    @Test
    public void feedSearchBarOpensSearch() {
        // The feed fragment tagged "dynamic" is expected on start with no extras.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Idling lets the start-up fragment transactions commit before the fragment's view is
        // looked up.
        shadowOf(getMainLooper()).idle();
        // A missing "dynamic" fragment, or one without a view, throws here before the null check
        // is reached.
        View bar = a.getSupportFragmentManager().findFragmentByTag("dynamic").getView().findViewById(R.id.et_bg);
        assertNotNull(bar);
        bar.performClick();
        // The click commits the search fragment on the main looper, so it is idled before anything
        // is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_container).getVisibility());
        // Finding a fragment by the container's id proves that search was added there, not merely
        // that the container became visible.
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.search_container));
    }
}
