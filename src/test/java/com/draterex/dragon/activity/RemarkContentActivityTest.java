// tc-test
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draterex.dragon.R;
import com.draterex.dragon.Tc;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.elronor.wgfile.illegal.IllegalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 42: a new remark is checked for compliance and handed back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class RemarkContentActivityTest {
    /**
     * Types a remark with spaces around it and confirms. It expects a compliance request to
     * checkImgsMsg, then a RESULT_OK result carrying the trimmed text and the list position 4 the
     * screen was opened with.
     */
    @Test
    public void newRemarkIsCheckedAndReturned() throws Exception {
        Tc.freshProcess();
        // Drops the IllegalManager singleton before the test and again at its end, so no instance
        // from another test is reused.
        IllegalManager.releaseInstance();
        // The canned compliance reply has errcode 0 and state 0.
        Tc.Net net = new Tc.Net("checkImgsMsg", "{\"errcode\":0,\"result\":{\"state\":0}}");
        Intent in = new Intent(Tc.app(), RemarkContentActivity.class).putExtra("GOODS_CONFIG_LIST_POS", 4); // as ShareActivity opens it
        RemarkContentActivity a = Robolectric.buildActivity(RemarkContentActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.et_remark_content)).setText("  支持七天无理由退换 ");
        a.findViewById(R.id.right_text).performClick();
        assertNotNull(net.request("checkImgsMsg"));
        // Finishing happens after the check, so the test waits for isFinishing instead of reading
        // the result at once.
        assertTrue(Tc.await(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(4, result.getIntExtra("GOODS_CONFIG_LIST_POS", -1));
        // Leading and trailing spaces are trimmed: "  支持七天无理由退换 " comes back without them.
        assertEquals("支持七天无理由退换", ((GoodsRemarkContentBean) result.getSerializableExtra("ACT_ITEM_REMARK_CONTENT")).getValue());
        net.server.shutdown();
        IllegalManager.releaseInstance();
    }
}
