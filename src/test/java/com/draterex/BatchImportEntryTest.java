// tg-test
package com.draterex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.draterex.dragon.Tc;
import com.draterex.dragon.activity.SuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 53: "批量发布" opens the batch-import page of the app's own host with the referrer. */
@RunWith(RobolectricTestRunner.class)
public class BatchImportEntryTest {
    @Test
    public void batchImportOpensImportPage() throws Exception {
        // The opened address must contain this server's port followed by /static/, which ties the
        // app's own host to this server.
        Tc.Net net = new Tc.Net();
        Tc.freshProcess();
        SuccessActivity host = Robolectric.buildActivity(SuccessActivity.class, new Intent(Tc.app(), SuccessActivity.class)).setup().get();
        new DynamicServiceImpl().startCatchImageActivity(host, "首页");
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        // The launch may be recorded on the host activity or on the application, depending on
        // which context started it, so both are checked.
        if (next == null) next = Shadows.shadowOf(Tc.app()).getNextStartedActivity();
        assertNotNull(next);
        // Flattening every extra, nested bundles included, lets the check find the address under
        // whatever key holds it.
        String all = extras(next.getExtras());
        // The referrer is matched in its URL-encoded UTF-8 form.
        assertTrue(all, all.contains("biz/batch_import_goods/entry") && all.contains(":" + net.server.getPort() + "/static/")
                && all.contains("referrer_function=" + java.net.URLEncoder.encode("首页", "UTF-8")));
        net.server.shutdown();
    }

    static String extras(Bundle b) {
        StringBuilder sb = new StringBuilder();
        if (b != null) for (String k : b.keySet()) {
            Object v = b.get(k);
            // Recurses into nested bundles, keeping keys in the bundle's own order. For example,
            // {a=1, b={c=2}} becomes a=1;b=c=2;;
            sb.append(k).append('=').append(v instanceof Bundle ? extras((Bundle) v) : String.valueOf(v)).append(';');
        }
        return sb.toString();
    }
}
