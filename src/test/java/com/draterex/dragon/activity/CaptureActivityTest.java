/*
 * Checks that the scanner screen hands back only codes matching the pattern passed in
 * FLAG_SCAN_REG. A non-matching code leaves the screen open; a matching one finishes it with
 * RESULT_OK, returns the code and event id in the result intent, and posts a ScanRetBean on the
 * RxBus, which the test catches by subscribing itself.
 */
package com.draterex.dragon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.draterex.qrscan.ScanRetBean;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Job 87: the general scanner hands back only results that match the caller's pattern. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * Filled by onScan when the screen posts its result; read only after the matching scan.
     */
    private ScanRetBean bus;

    @Subscribe
    public void onScan(ScanRetBean bean) {
        bus = bean;
    }

    @Test
    public void scanReturnsMatchingCodeToCaller() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Registered before scanning so the post reaches this instance; the finally block takes it
        // off the shared default bus for later tests.
        RxBus.getDefault().register(this);
        try {
            Intent intent = new Intent(app, CaptureActivity.class)
                    .putExtra("scan_event", "ev7").putExtra("flag_scan_text", "扫描快递单号").putExtra("FLAG_SCAN_REG", "\\d{10}");
            // created and started only: the base activity's onResume loads the Umeng SDK, which fails bytecode verification here
            CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, intent).create().start().get();
            ShadowLooper.idleMainLooper();
            // Called directly rather than decoding a camera frame; this code has only two digits,
            // so the screen must stay open.
            a.onScanQRCodeSuccess("ABC-12");
            assertFalse(a.isFinishing());
            // Accepted though it begins with letters, so the pattern is expected to find ten
            // digits inside the code rather than match all of it.
            a.onScanQRCodeSuccess("SF1234567890");
            ShadowActivity sa = shadowOf(a);
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, sa.getResultCode());
            assertEquals("SF1234567890", sa.getResultIntent().getStringExtra("flag_scan_result"));
            assertEquals("ev7", sa.getResultIntent().getStringExtra("scan_event"));
            assertEquals("SF1234567890", bus.getCode());
            assertEquals("ev7", bus.getEvent());
        } finally {
            RxBus.getDefault().unregister(this);
        }
    }
}
