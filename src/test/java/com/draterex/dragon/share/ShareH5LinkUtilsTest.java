// tc-test
package com.draterex.dragon.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 61: sharing the shop's H5 link needs the paid link permission and a fee status the server accepts. */
@RunWith(RobolectricTestRunner.class)
public class ShareH5LinkUtilsTest {
    @Test
    public void withoutLinkPermissionTheUpsellShowsInsteadOfSharing() {
        Tc.freshProcess();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Both asserts below matter, because getLatestDialog would also return a dialog that had
        // already been dismissed.
        assertFalse(ShareH5LinkUtils.checkH5LinkPermission(a));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredFeeStatusOpensTheLinkVipPage() throws Exception {
        Tc.freshProcess();
        Tc.Net net = new Tc.Net("getUserFeeStatus", "{\"errcode\":10005,\"errmsg\":\"expired\"}");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ShareData data = new ShareData();
        ShareH5LinkUtils.shareH5Link(a, data);
        // The fee-status request must be made, and an empty ShareData is enough to trigger it.
        assertNotNull(net.request("/album/api/v1/userCommonSetting/getUserFeeStatus"));
        // The VIP page may be started from the activity or from the application, so both are
        // peeked. The match is on vip_shop_link anywhere in the string form of the extras Bundle.
        assertTrue(Tc.await(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            if (i == null) i = shadowOf(Tc.app()).peekNextStartedActivity();
            return i != null && String.valueOf(i.getExtras()).contains("vip_shop_link");
        }));
        net.server.shutdown();
    }
}
