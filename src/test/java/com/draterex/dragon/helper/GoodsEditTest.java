// tg-test
package com.draterex.dragon.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draterex.DynamicServiceImpl;
import com.draterex.dragon.Tc;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.SuccessActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.share.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 39: "edit" on an own goods card opens the editor (ShareActivity) handing it that goods post. */
@RunWith(RobolectricTestRunner.class)
public class GoodsEditTest {
    @Test
    public void editOwnGoodsOpensEditorWithItsData() throws Exception {
        Tc.Net net = new Tc.Net();
        Tc.freshProcess();
        SuccessActivity host = Robolectric.buildActivity(SuccessActivity.class, new Intent(Tc.app(), SuccessActivity.class)).setup().get();
        GoodsListBean goods = new GoodsListBean();
        goods.setTitle("旧款卫衣");
        // The is_my_album flag set here is what the isMyAlbum and ACT_ITEM_IS_COPY assertions
        // below look for in the editor's intent.
        goods.setIs_my_album(true);
        goods.setImgsSrc(java.util.Arrays.asList("http://img.example/1.jpg"));
        new DynamicServiceImpl().editGoods(host, goods);
        // Idling the main looper runs any activity start that editGoods posted, before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        // The editor may be started from the activity or from the application context, so both
        // shadows are checked.
        if (next == null) next = Shadows.shadowOf(Tc.app()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // ShareData travels as a Serializable extra named ShareData, and its title and album flag
        // must come through into the intent.
        ShareData data = (ShareData) next.getSerializableExtra("ShareData");
        assertEquals("旧款卫衣", data.title);
        assertTrue(data.isMyAlbum);
        // With a default of true, this passes only if the extra is present and set to false.
        assertFalse(next.getBooleanExtra("ACT_ITEM_IS_COPY", true));
        net.server.shutdown();
    }
}
