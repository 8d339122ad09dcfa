/*
 * Starts MainActivity with Robolectric and checks the new-version flow end to end. After setup it
 * polls until the stored LAST_VERSION_CODE preference reads 999. It then takes the most recently
 * created dialog and expects it to be showing, with the update text somewhere in its view tree.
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
public class TiVersionCheckTest extends TiMainBase {
    /** Job 17: the main screen checks for a new version; an answer with update text shows the update dialog and remembers the version. */
    @Test
    public void newVersionShowsUpdateDialog() {
        // setup() takes the activity through create, start, postCreate and resume. No further call
        // is made, so the version check has to begin from that lifecycle alone.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The answer arrives asynchronously, so the dialog is looked up only after the saved
        // version code becomes 999. Reading it earlier could find no dialog at all, or an older
        // one.
        LaunchActivityTest.settle(() -> PrefsUtils.loadPrefInt(ctx, "LAST_VERSION_CODE", 0) == 999);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue("update text shown", shows(d.getWindow().getDecorView(), "new things"));
    }
}
