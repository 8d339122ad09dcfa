// tc-test
package com.draterex.dragon.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draterex.dragon.Tc;
import com.draterex.dragon.activity.SuccessActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 70: "我要帮卖" on a commission goods converts it through the server and refreshes the row. */
@RunWith(RobolectricTestRunner.class)
public class HelpSellTest {
    @Test
    public void commissionGoodsIsResoldAndRowRefreshed() throws Exception {
        Tc.freshProcess();
        // The saveByAgentDistribution request is answered with errcode 0 and a commodity whose
        // goods_id is new1.
        Tc.Net net = new Tc.Net("saveByAgentDistribution",
                "{\"errcode\":0,\"result\":{\"commodity\":{\"goods_id\":\"new1\",\"share_time\":\"171\",\"distributionAgentMark\":true}}}");
        SuccessActivity a = Robolectric.buildActivity(SuccessActivity.class, new Intent(Tc.app(), SuccessActivity.class)).setup().get();
        GoodsListBean goods = new GoodsListBean();
        goods.setGoods_id("g7");
        goods.setShop_id("shopA");
        goods.setFrom(new GoodsListBean.FromBean());
        DistributionConfigBean config = new DistributionConfigBean();
        config.distributionType = 1;
        goods.setDistributionConfig(config);
        // Starts at -1, so the later check can tell that the callback ran and reported row 3, the
        // position passed to toDistribution.
        AtomicInteger row = new AtomicInteger(-1);
        Shadow.getService(IDynamicService.class).toDistribution(a, "相册动态", goods, 3, row::set);
        RecordedRequest r = net.request("/commodity/saveByAgentDistribution");
        assertNotNull(r);
        // Body and path are joined, so the ids are found whether they are sent in the body or as
        // query parameters.
        String body = r.getBody().readUtf8() + r.getPath();
        // Both g7 and shopA, the ids set on the goods above, must appear in the request.
        assertTrue(body, body.contains("g7") && body.contains("shopA"));
        // The assertion is on Tc.await's result for the row becoming 3, and the toast is read only
        // after that.
        assertTrue(Tc.await(() -> row.get() == 3));
        assertEquals("帮卖成功", ShadowToast.getTextOfLatestToast());
        net.server.shutdown();
    }
}
