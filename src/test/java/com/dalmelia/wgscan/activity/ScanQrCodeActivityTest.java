/*
 * Drives the scan screen through WgScan's entry points under Robolectric, while a local
 * MockWebServer receives the app's network calls. setUp saves the server as the app's host, grants
 * media permissions and resets the router. Each test then picks up the started scan activity with
 * open, makes a code with camera and passes its text to onScanSuccess. nextRequest and waitStarted
 * poll for up to five seconds and idle the main looper between tries, because server replies are
 * handled on that looper.
 */
package com.dalmelia.wgscan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.app.framework.util.PrefsUtils;
import com.dalmelia.wgscan.WgScan;
import com.dalmelia.wgscan.bean.ScanParam;
import com.dalmelia.wgscan.bean.ScanRes;
import com.draterex.qrscan.zxing.QRCodeEncoder;
import com.elronor.router.WgRouter;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 85 (scan a shop's code to follow it) and 86 (scan to print) through WgScan and the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeActivityTest {
    private Application app;
    private MockWebServer server;
    /**
     * Filled by onScanResult when a SCAN_CODE_RESULT event arrives. Only the print test registers
     * this object, so the field stays null in the other tests.
     */
    private ScanRes posted;

    @EventObserver(event = "SCAN_CODE_RESULT")
    public void onScanResult(ScanRes res) {
        posted = res;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The base URL goes under pref_check_ip, with the current time under pref_check_ip_time.
        // The request-path checks below depend on the app sending its calls to this server.
        PrefsUtils.savePrefString(app, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(app, "pref_check_ip_time", System.currentTimeMillis());
        // media access only: the camera is a device stand-in that fails to open, so the tests feed its callback
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        freshRouter(app);
    }

    /** The router's activity stack is process-wide; earlier tests' Application left it pointing at their activities. */
    public static void freshRouter(android.app.Application app) throws Exception {
        // Both private static fields are reached by reflection. The stack is emptied and sInit is
        // set back to false before WgRouter.init is called with this test's Application.
        java.lang.reflect.Field stack = com.elronor.router.utils.ActivityStack.class.getDeclaredField("STACK");
        stack.setAccessible(true);
        ((java.util.List<?>) stack.get(null)).clear();
        java.lang.reflect.Field init = com.elronor.router.utils.ActivityStack.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.setBoolean(null, false);
        WgRouter.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including those that never registered this observer.
        WgBus.unRegisterObserver(this);
        server.shutdown();
    }

    private ScanQrCodeActivity open() {
        // getNextStartedActivity takes the intent recorded by the WgScan call. Building the
        // activity from that intent gives it the same extras. The idle then runs any work posted
        // during setup before a result is fed in.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), intent.getComponent().getClassName());
        ScanQrCodeActivity a = Robolectric.buildActivity(ScanQrCodeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** What the camera would read off a code drawn by the app's own encoder. */
    private static CodeResult camera(String text) {
        // The text is encoded at size 400 and decoded again, so the test gets the same result type
        // the camera path produces. An unreadable image fails the test at once.
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(text, 400, Color.BLACK, Color.WHITE, null);
        CodeResult r = BarcodeReader.getInstance().read(qr);
        assertNotNull("code not readable", r);
        return r;
    }

    /** The next request the app sends; the main looper keeps running meanwhile (responses are handled there). */
    private RecordedRequest nextRequest() throws InterruptedException {
        // takeRequest waits up to 20 ms on each try. Between tries the main looper runs, so
        // replies and the follow-up calls posted there can go ahead. The method gives up with null
        // after about five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest r = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (r != null) return r;
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    private Intent waitStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // The order is idle, check, then sleep 20 ms. This gives work on background threads
            // time to post back before the next check.
            ShadowLooper.idleMainLooper();
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) return i;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void scanShopCodeFollowsShopAndOpensIt() throws Exception {
        // One queued reply for the follow call: is_attention is true and distinct_id is A1. The
        // test later expects A1 as the ACT_ALBUM_ID extra of the opened shop page.
        server.enqueue(new MockResponse().setBody("{\"errcode\":0,\"result\":{\"is_attention\":true,\"distinct_id\":\"A1\",\"follow_check\":false}}"));
        WgScan.startScanToFollow();
        ScanQrCodeActivity a = open();
        CodeResult code = camera("https://qr.example/f?link_type=scan_follow&follow_code=FC9&trackStaffId=s1");
        // follow_code and trackStaffId from the scanned link's query string are expected as query
        // parameters of the outgoing request.
        a.onScanSuccess(code.getText(), code.getFormat());

        RecordedRequest req = nextRequest();
        assertEquals("/service/account/attention.jsp", req.getRequestUrl().encodedPath());
        assertEquals("FC9", req.getRequestUrl().queryParameter("follow_code"));
        assertEquals("s1", req.getRequestUrl().queryParameter("trackStaffId"));
        Intent shop = waitStarted();
        assertNotNull("shop page not opened", shop);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("A1", shop.getStringExtra("ACT_ALBUM_ID"));
        // After a successful follow, the scanner closes.
        assertTrue(a.isFinishing());
    }

    @Test
    public void notFollowedShopOpensVerifyPageAndForeignCodesAreRefused() throws Exception {
        // Not yet followed and follow_check true, so the verify page is expected. The reply's
        // wxNum and shop_name must reach it as extras.
        server.enqueue(new MockResponse().setBody("{\"errcode\":0,\"result\":{\"is_attention\":false,\"distinct_id\":\"A1\",\"follow_check\":true,"
                + "\"wxNum\":\"wx_s\",\"mobile\":\"13800000000\",\"wxNumQrCodeUrl\":\"\",\"shop_name\":\"Shop\",\"shop_icon\":\"\"}}"));
        // the transfer page is tried first; without its A/B flag the verify page is the fallback
        server.enqueue(new MockResponse().setBody("{\"errcode\":0,\"result\":{\"abFlag\":false}}"));
        WgScan.startScanToFollow();
        ScanQrCodeActivity a = open();
        // a code that is no follow code: the user is told and the scanner stays open
        a.onScanSuccess(camera("https://other.example/x?link_type=friend").getText(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("请扫描微购相册二维码，暂不支持其他二维码和小程序码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, server.getRequestCount());
        // a friend's follow code goes to the friend-follow call and, not yet followed, to the verify page
        a.onScanSuccess(camera("https://qr.example/f?link_type=friend&follow_code=FC2").getText(), null);
        // The two requests arrive in order, friend_attention first and then the transfer-page
        // lookup, matching the order of the two queued replies.
        assertEquals("/service/account/friend_attention.jsp", nextRequest().getRequestUrl().encodedPath());
        assertEquals("/increase/api/v3/dict/transferPageByDict", nextRequest().getRequestUrl().encodedPath());
        Intent verify = waitStarted();
        assertNotNull("verify page not opened", verify);
        assertEquals("com.draterex.dragon.activity.VerifyActivity", verify.getComponent().getClassName());
        assertEquals("wx_s", verify.getStringExtra("wxNum"));
        assertEquals("Shop", verify.getStringExtra("shopName"));
    }

    @Test
    public void scanToPrintPostsTheCodeToTheCaller() {
        // Registering lets onScanResult capture the ScanRes that the screen posts.
        WgBus.registerObserver(this);
        ScanParam param = new ScanParam();
        param.scanType = "print";
        param.content = "扫描打印机底部二维码";
        WgScan.startScanToPrint(param);
        ScanQrCodeActivity a = open();
        // Empty text posts a fail status and keeps the scanner open. A readable code then posts
        // success with its text and the scanType taken from ScanParam, and the screen closes.
        a.onScanSuccess("", null);
        ShadowLooper.idleMainLooper();
        assertEquals("fail", posted.status);
        assertFalse(a.isFinishing());
        a.onScanSuccess(camera("PRN-0042").getText(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("success", posted.status);
        assertEquals("PRN-0042", posted.result);
        assertEquals("print", posted.scanType);
        assertTrue(a.isFinishing());
    }
}
