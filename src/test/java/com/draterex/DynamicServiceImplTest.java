// tc-test
package com.draterex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draterex.dragon.Tc;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 71: the cart opens as the H5 cart page of the app's own host. */
@RunWith(RobolectricTestRunner.class)
public class DynamicServiceImplTest {
    @Test
    public void openCartShowsCartPageOfOwnHost() throws Exception {
        Tc.freshProcess();
        // Created after freshProcess. The server's root URL followed by static/index.html is the
        // expected cart address.
        Tc.Net net = new Tc.Net();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Shadow.getService(IDynamicService.class).openShoppingCartPage(a);
        Intent i = shadowOf(a).getNextStartedActivity();
        // The start may be recorded on the activity or on the application, so both are checked.
        if (i == null) i = shadowOf(Tc.app()).getNextStartedActivity();
        // String.valueOf turns the whole Bundle into text, so the checks below are substring
        // matches that do not depend on which key holds the URL.
        String extras = String.valueOf(i.getExtras());
        assertTrue(extras, extras.contains(net.server.url("/").toString() + "static/index.html"));
        // The cart route is a hash fragment after index.html.
        assertTrue(extras, extras.contains("#/order/my_shopping_cart"));
        net.server.shutdown();
    }
}
