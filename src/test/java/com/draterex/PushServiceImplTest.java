package com.draterex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.SettingsActivity;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Job 120: a tapped push opens the app, a page or a native screen. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceImplTest {

    static Intent nextStarted(Application app, android.app.Activity top) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent in = shadowOf(app).getNextStartedActivity();
            if (in == null && top != null) in = shadowOf(top).getNextStartedActivity();
            if (in != null) return in;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void pushOpensAppOrRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPushService push = Shadow.getService(IPushService.class);
        com.elronor.wguser.WgUser.clear(); // logged out
        // no after_open: the app opens
        push.handleSensorsFocusPushMessage(app, "{}");
        assertEquals(LaunchActivity.class.getName(), nextStarted(app, null).getComponent().getClassName());
        // a link push for a logged-out user opens the app, not the page
        push.handleSensorsFocusPushMessage(app, "{\"after_open\":\"go_url\",\"url\":\"https://www.release.example/x\"}");
        assertEquals(LaunchActivity.class.getName(), nextStarted(app, null).getComponent().getClassName());
        // the same link push for a logged-in user opens the app's page in a web screen
        com.elronor.wguser.bean.UserInfo user = new com.elronor.wguser.bean.UserInfo();
        user.setToken("t1");
        user.setShopId("S1");
        com.elronor.wguser.UserProvider.getInstance().replaceUser(user);
        push.handleSensorsFocusPushMessage(app, "{\"after_open\":\"go_url\",\"url\":\"#/order/list\"}");
        Intent web = nextStarted(app, null);
        assertEquals(com.draterex.dragon.activity.WebviewActivity.class.getName(), web.getComponent().getClassName());
        org.junit.Assert.assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("#/order/list"));
        com.elronor.wguser.WgUser.clear();
        // a custom push with a route opens that native screen
        SettingsActivity top = Robolectric.buildActivity(SettingsActivity.class).create().get();
        push.handleSensorsFocusPushMessage(app, "{\"after_open\":\"go_custom\",\"route\":\"watermark\"}");
        Intent routed = nextStarted(app, top);
        assertEquals(com.draterex.dragon.activity.WaterMarkSettingActivity.class.getName(), routed.getComponent().getClassName());
    }
}
