// tc-test
package com.elronor.share.batch.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draterex.dragon.Tc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 65: batch share to Moments is allowed only for a super VIP whose device is white-listed and bound, not expired. */
@RunWith(RobolectricTestRunner.class)
public class BatchShareRequestTest {
    @Test
    public void superVipOnBoundExpiredDeviceMayNotBatchShare() throws Exception {
        Tc.freshProcess();
        // checkSVip answers svipStatus 5 on a white-listed device, while queryBind answers bound
        // status 4 but with deviceExpiredFlag 1.
        Tc.Net net = new Tc.Net("checkSVip", "{\"errcode\":0,\"result\":{\"svipStatus\":5,\"deviceInWhite\":true}}",
                "queryBind", "{\"errcode\":0,\"result\":{\"svipStatus\":5,\"bindStatus\":4,\"deviceExpiredFlag\":1,\"queryFrequency\":30}}");
        // The same instance serves both calls below, so what checkBatchShareVip records is still
        // there for queryBindState and canBatchShare.
        BatchShareRequest req = BatchShareRequest.getInstance();
        AtomicInteger ok = new AtomicInteger();
        req.checkBatchShareVip(new BatchShareRequest.IRequestCallBack() {
            @Override public void onCheckSuccess() { ok.incrementAndGet(); }
            @Override public void onCheckFail() { }
        });
        RecordedRequest r = net.request("/shop/api/v3/share/checkSVip");
        assertNotNull(r);
        // Only the presence of the deviceId key in the JSON body is checked, not its value.
        assertTrue(r.getBody().readUtf8().contains("\"deviceId\""));
        // The callback arrives asynchronously, so the test waits for the counter instead of
        // asserting at once.
        assertTrue(Tc.await(() -> ok.get() == 1));
        assertTrue(req.isSuperVip());

        // -1 means no answer yet and onCheckFail writes 0, so only a success carrying svipStatus 5
        // ends the wait.
        AtomicInteger status = new AtomicInteger(-1);
        req.queryBindState(new BatchShareRequest.IBindStateCallBack() {
            @Override public void onCheckSuccess(int svipStatus) { status.set(svipStatus); }
            @Override public void onCheckFail() { status.set(0); }
        });
        assertTrue(Tc.await(() -> status.get() == 5));
        // With bindStatus 4 in the answer, the request object records CURRENT_BINDED.
        assertEquals(BatchShareRequest.CURRENT_BINDED, req.bindStatus);
        // Super VIP and bound are not enough: deviceExpiredFlag 1 alone keeps canBatchShare()
        // false.
        assertFalse("an expired device licence must block batch sharing", req.canBatchShare());
        net.server.shutdown();
    }

    @Test
    public void unpaidAnswerKeepsBatchShareClosed() throws Exception {
        Tc.freshProcess();
        Tc.Net net = new Tc.Net("checkSVip", "{\"errcode\":0,\"result\":{\"svipStatus\":0,\"deviceInWhite\":true}}",
                "queryBind", "{\"errcode\":0,\"result\":{\"svipStatus\":0,\"bindStatus\":3}}");
        BatchShareRequest req = BatchShareRequest.getInstance();
        // Either callback counts, since this case only needs the check to finish before reading
        // the state.
        AtomicInteger done = new AtomicInteger();
        req.checkBatchShareVip(new BatchShareRequest.IRequestCallBack() {
            @Override public void onCheckSuccess() { done.incrementAndGet(); }
            @Override public void onCheckFail() { done.incrementAndGet(); }
        });
        assertNotNull(net.request("/shop/api/v3/share/checkSVip"));
        assertTrue(Tc.await(() -> done.get() == 1));
        // svipStatus 0 leaves both flags false even though deviceInWhite is true; the queryBind
        // answer is set up but queryBindState is never called here.
        assertFalse(req.isSuperVip());
        assertFalse(req.canBatchShare());
        net.server.shutdown();
    }
}
