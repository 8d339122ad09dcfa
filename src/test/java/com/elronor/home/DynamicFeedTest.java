/*
 * Starts DynamicActivity against a TbNet server keyed on the full albumMoments path, then checks
 * the feed request and what the list shows. A reply with two items fills the adapter with two
 * cards. A reply with refreshWaitTime 60 makes an immediate second load send the top card's
 * timestamp. With no replies, TbNet answers errcode 1, and the screen shows the no-data title with
 * an empty adapter.
 */
package com.elronor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elronor.home.view.activity.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 19: the album feed loads its goods list from the host and shows it, or an empty notice. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedTest {
    /**
     * Used both as the TbNet reply key and to find the request; a substring match works either
     * way.
     */
    private static final String MOMENTS = "/portal/api/v3/album/albumMoments";

    @Test
    public void feedShowsGoodsFromServer() throws Exception {
        TbNet net = new TbNet(Collections.singletonMap(MOMENTS, "{\"errcode\":\"0\",\"result\":{\"items\":["
                + "{\"goods_id\":\"g1\",\"shop_id\":\"s1\",\"shop_name\":\"A\",\"title\":\"red coat\",\"time_stamp\":1700000000000},"
                + "{\"goods_id\":\"g2\",\"shop_id\":\"s2\",\"shop_name\":\"B\",\"title\":\"blue hat\",\"time_stamp\":1690000000000}],"
                + "\"pagination\":{\"isLoadMore\":true}}}"));
        DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        RecordedRequest r = net.request(MOMENTS);
        assertNotNull("feed request sent", r);
        // The first load must send slipType 0 in its JSON body.
        assertTrue(r.getBody().readUtf8().contains("\"slipType\":0"));
        RecyclerView list = a.findViewById(R.id.all_list);
        // The adapter may be attached only after the reply arrives, so both the null check and the
        // count are polled.
        assertTrue("two cards shown", TbNet.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    /** Rule of job 19: a refresh within refreshWaitTime asks only for goods newer than the top card. */
    @Test
    public void refreshWithinWaitTimeSendsTopTimestamp() throws Exception {
        // refreshWaitTime 60 sets the window; the reload below follows at once, so it falls inside
        // that window whatever the unit.
        TbNet net = new TbNet(Collections.singletonMap(MOMENTS, "{\"errcode\":\"0\",\"result\":{\"refreshWaitTime\":60,\"items\":["
                + "{\"goods_id\":\"g1\",\"shop_id\":\"s1\",\"title\":\"red coat\",\"time_stamp\":1700000000000}]}}"));
        DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        String first = net.request(MOMENTS).getBody().readUtf8();
        // The first load carries no timestamp field at all.
        assertTrue(first, !first.contains("timestamp"));
        com.elronor.home.vm.DynamicViewModel vm = new androidx.lifecycle.ViewModelProvider(a).get(com.elronor.home.vm.DynamicViewModel.class);
        assertTrue(TbNet.await(() -> vm.dataList.size() == 1));
        // Recorded requests are cleared, so request(MOMENTS) below finds the second load and not
        // the first.
        net.requests.clear();
        // Reloading while g1 is on top must send its time_stamp 1700000000000 as timestamp.
        vm.loadGoodsListBean();
        String second = net.request(MOMENTS).getBody().readUtf8();
        assertTrue(second, second.contains("\"timestamp\":1700000000000"));
    }

    @Test
    public void failedFeedShowsEmptyNotice() throws Exception {
        // With an empty map, every request, the feed included, is answered with errcode 1 and
        // errmsg no.
        TbNet net = new TbNet(Collections.emptyMap());
        DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        assertNotNull(net.request(MOMENTS));
        TextView title = a.findViewById(R.id.tv_no_data_title);
        assertTrue(TbNet.await(() -> "没有更多动态了".contentEquals(title.getText())));
        // The failed load leaves the adapter with zero items.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.all_list)).getAdapter().getItemCount());
    }
}
