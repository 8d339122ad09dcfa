/*
 * Covers the settings screen and shake-to-support detection. setUp nulls the prefs helper
 * singleton through reflection before each test. find walks a view tree depth-first for a TextView
 * with exact text, so the tests can press dialog buttons by label. One test clears a cache file,
 * then logs a user in and out through a confirmation dialog and expects LaunchActivity. The other
 * feeds accelerometer swings in two rounds, cancelling the support dialog each time, and expects
 * the shake switch preference to end false.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/** Jobs 115 (settings: clear storage, log out) and 117 (shake for support). */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @org.junit.Before
    public void setUp() throws Exception {
        // the app's prefs helper keeps the previous test's preferences in a static: start from this test's own
        java.lang.reflect.Field prefs = com.app.framework.util.SharedPreferenceHelper.class.getDeclaredField("sharedPrefHelper");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /**
     * Depth-first from v: a TextView whose text equals the argument exactly is returned, otherwise
     * children are searched in order and the first match wins; null if none matches. contentEquals
     * compares characters, so styled text matches its plain letters.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void clearStorageThenLogOut() throws Exception {
        // Runs create and start only; that is enough for the list and its item clicks.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).create().start().get();
        ListView list = settings.findViewById(R.id.settingsListView);
        // Row 0 shows the version label; the test uses row 1 to clear storage and row 2 to log
        // out.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("版本号："));
        File cached = new File(FileUtil.getAppDir(DirType.cache), "old.jpg");
        cached.getParentFile().mkdirs();
        new FileWriter(cached).append("x").close();
        // Passes position 1 and id 1 with no row view.
        list.performItemClick(null, 1, 1);
        // The file is gone as soon as the click returns, so the clearing finishes within the
        // click.
        assertFalse(cached.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        com.elronor.wguser.bean.UserInfo user = new com.elronor.wguser.bean.UserInfo();
        user.setToken("t1");
        user.setShopId("S1");
        // A token and a shop id are enough for WgUser.isLogin to turn true, as the next assertion
        // checks.
        com.elronor.wguser.UserProvider.getInstance().replaceUser(user);
        assertTrue(com.elronor.wguser.WgUser.isLogin());
        list.performItemClick(null, 2, 2);
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        find(quit.getWindow().getDecorView(), "确定").performClick();
        // Idles so that what the confirm click posted, including starting LaunchActivity, has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(com.elronor.wguser.WgUser.isLogin());
    }

    /** Job 117: three hard shakes open the support dialog; two cancels within 10 s switch shaking off. */
    @Test
    public void shakeOpensSupportDialog() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // Robolectric's sensor manager starts with no sensors; adding an accelerometer gives the
        // app one to listen to.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        // Sets the agreement flag to true for this run; the last line sets it back to false.
        PrefsUtils.savePrefBoolean(RuntimeEnvironment.getApplication(), "pref_permission_agree", true);
        Robolectric.buildActivity(SettingsActivity.class).create();
        Robolectric.buildActivity(android.app.Activity.class).setup(); // a resumed screen starts the shake sensing
        for (int round = 0; round < 2; round++) {
            // Each round sends five readings along x, 0 then alternating +100 and -100, which
            // gives four large changes of direction.
            for (float x : new float[]{0, 100, -100, 100, -100}) {
                // Moves looper time on by 100 ms per reading so delayed tasks come due between
                // events.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try { Thread.sleep(60); } catch (InterruptedException ignored) { } // the detector reads the wall clock
                // The event timestamp is fixed at 1, so only the sleep above spaces the readings
                // in time.
                shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                        .setValues(new float[]{x, 0, 0}).setTimestamp(1).build());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d != null && d.isShowing());
            assertTrue(find(d.getWindow().getDecorView(), "转发日志给客服") != null);
            assertTrue(find(d.getWindow().getDecorView(), "找客服") != null);
            // Cancelling closes the dialog; a second cancel in the next round follows within
            // seconds.
            find(d.getWindow().getDecorView(), "取消").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After two cancels the switch must be stored as false; the default true means a missing
        // key would also fail here.
        assertFalse(PrefsUtils.loadPrefBoolean(RuntimeEnvironment.getApplication(), "SHAKE_SWITCH_STATE", true));
        PrefsUtils.savePrefBoolean(RuntimeEnvironment.getApplication(), "pref_permission_agree", false); // the helper's static outlives the test
    }
}
