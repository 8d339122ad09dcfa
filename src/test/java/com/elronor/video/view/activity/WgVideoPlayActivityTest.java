/*
 * Opens the video player through ICommonService and checks that it fetches the video list from the
 * config endpoint, shows the first video's length and switches to the second video picked from the
 * list dialog. The MockWebServer has one queued answer whose result.value1 holds the list as a
 * JSON string, with durations in seconds that the player shows as the total time. The test reaches
 * the view binding by reflection, polls the main looper until the first duration is shown, then
 * taps the video area to open the list and taps a row.
 */
package com.elronor.video.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.elronor.search.view.activity.SingleSearchActivityTest;
import com.elronor.shadow.Shadow;
import com.elronor.video.databinding.ActivityWgVideoPlayBinding;
import com.elronor.wgcommon.ICommonService;

import java.lang.reflect.Field;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 83: the full-screen player loads the configured tutorial videos and switches between them. */
@RunWith(RobolectricTestRunner.class)
public class WgVideoPlayActivityTest {

    @Test
    public void playsConfiguredVideosAndSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // Durations are seconds: 75 is expected as 01:15 and 3725 as 1:02:05, the two values
        // asserted below.
        String data = "{\"data\":[{\"id\":\"v1\",\"title\":\"上新教程\",\"url\":\"http://127.0.0.1/v1.mp4\",\"duration\":75,\"section\":[]},"
                + "{\"id\":\"v2\",\"title\":\"分享教程\",\"url\":\"http://127.0.0.1/v2.mp4\",\"duration\":3725,\"section\":[]}]}";
        // value1 carries the list as a JSON string inside the result object, not as a nested
        // object.
        server.enqueue(new MockResponse().setBody(new JSONObject().put("errcode", 0)
                .put("result", new JSONObject().put("value1", data)).toString()));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The finally block shuts the server down even when an assertion fails.
        try {
            PrefsUtils.savePrefString(app, "pref_check_ip", server.url("/").toString());
            PrefsUtils.savePrefLong(app, "pref_check_ip_time", System.currentTimeMillis());
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // An empty string is passed as the second argument; the list still comes from the
            // config request checked below.
            Shadow.getService(ICommonService.class).openVideoPlayer(home, "");
            Intent intent = shadowOf(home).getNextStartedActivity();
            WgVideoPlayActivity a = Robolectric.buildActivity(WgVideoPlayActivity.class, intent).setup().get();
            // takeRequest waits up to five seconds and returns null on timeout, which makes the
            // next line fail with a NullPointerException.
            RecordedRequest req = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("increase_native_video_config", req.getRequestUrl().queryParameter("configKey"));
            // binding is declared in the activity's superclass, so the lookup goes through
            // getSuperclass(); on the activity class itself getDeclaredField would throw
            // NoSuchFieldException.
            Field f = a.getClass().getSuperclass().getDeclaredField("binding");
            f.setAccessible(true);
            ActivityWgVideoPlayBinding b = (ActivityWgVideoPlayBinding) f.get(a);
            long end = System.currentTimeMillis() + 5000;
            // Polls for up to 5000 ms; on timeout the loop just ends and the assertion after it
            // reports the last text shown.
            while (!"01:15".contentEquals(b.videoPlayer.getTotal().getText()) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals("01:15", b.videoPlayer.getTotal().getText().toString());
            assertEquals(View.VISIBLE, b.videoPlayer.getVideoContent().getVisibility());

            // Tapping the video area opens the dialog that lists the videos.
            b.videoPlayer.getVideoContent().performClick();
            ShadowLooper.idleMainLooper();
            View item = SingleSearchActivityTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享教程");
            assertNotNull("video list lacks the second video", item);
            android.app.Dialog list = ShadowDialog.getLatestDialog();
            while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
            item.findViewById(com.elronor.video.R.id.rl_menu_item).performClick();
            ShadowLooper.idleMainLooper();
            org.junit.Assert.assertFalse("list still open", list.isShowing());
            // Picking the entry closes the list and loads the second video, whose 3725 seconds
            // show with an hour part.
            assertEquals("1:02:05", b.videoPlayer.getTotal().getText().toString());
        } finally {
            server.shutdown();
        }
    }
}
