/*
 * Marks accessibility as enabled with AutoPasteService listed, then hands a pending share to
 * DragonApplication.setShareData. Two effects are checked in order. First comes the intent that
 * starts AutoPasteService. Then, once a fresh activity has been built, comes an ACTION_SEND intent
 * aimed at package com.tencent.mm.
 */
package com.draterex.dragon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.Tc;
import com.draterex.dragon.share.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 59: a Moments share handed to the paste service starts it, and back in the app (accessibility on) WeChat's share screen is opened. */
@RunWith(RobolectricTestRunner.class)
public class AutoPasteShareThTest {
    @Test
    public void pendingMomentsShareOpensWeChatOnResume() throws Exception {
        Tc.freshProcess();
        // Both settings are written: the global enabled flag, and the service listed as
        // package/class name.
        Settings.Secure.putInt(Tc.app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(Tc.app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                Tc.app().getPackageName() + "/" + AutoPasteService.class.getName());
        ShareData data = new ShareData();
        data.type = 4;
        data.downloadStatus = 1;
        data.shareType = 101;
        data.lastShareTime = System.currentTimeMillis() - 3000;
        // Drains every service start queued so far, so the next read sees only the start caused by
        // setShareData.
        while (shadowOf(Tc.app()).getNextStartedService() != null) { } // services the start itself began
        DragonApplication.getInstance().setShareData((Object) data);
        Intent service = shadowOf(Tc.app()).getNextStartedService();
        assertNotNull(service);
        assertEquals(AutoPasteService.class.getName(), service.getComponent().getClassName());
        // A newly built and resumed activity stands in for coming back to the app.
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Tc.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent wx = shadowOf(a).getNextStartedActivity();
        assertNotNull(wx);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, wx.getAction());
    }
}
