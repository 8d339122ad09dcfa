// tg-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 40: "谁可以看" keeps the chosen visibility and fan groups and returns them on "确定". */
@RunWith(RobolectricTestRunner.class)
public class PrivateSelectActivityTest {
    /**
     * Opens the chooser with type 2, group 6 already chosen from two groups, and list position 4,
     * then confirms without changes. All three values must come back unchanged in the result.
     */
    @Test
    public void chosenGroupsAreReturned() throws Exception {
        Tc.freshProcess();
        Intent in = new Intent(Tc.app(), PrivateSelectActivity.class).putExtra("type", 2)
                .putExtra("private_selected_groups", "[6]").putExtra("GOODS_CONFIG_LIST_POS", 4)
                .putExtra("private_all_groups", "[{\"tagId\":5,\"tagName\":\"老客\"},{\"tagId\":6,\"tagName\":\"批发\"}]");
        PrivateSelectActivity a = Robolectric.buildActivity(PrivateSelectActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.right_text).performClick();
        // Clicking right_text sets RESULT_OK together with the result intent read next.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent res = shadowOf(a).getResultIntent();
        assertEquals(2, res.getIntExtra("type", -1));
        // The selection comes back in the same JSON array form it was passed in, "[6]".
        assertEquals("[6]", res.getStringExtra("private_selected_groups"));
        assertEquals(4, res.getIntExtra("GOODS_CONFIG_LIST_POS", -1));
    }
}
