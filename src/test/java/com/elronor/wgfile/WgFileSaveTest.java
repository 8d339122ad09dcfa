// tc-test
package com.elronor.wgfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.draterex.dragon.Tc;
import com.draterex.dragon.activity.SuccessActivity;
import com.elronor.wgfile.download.OnDownloadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 67: saving a goods image to the phone downloads it and reports where it was saved. */
@RunWith(RobolectricTestRunner.class)
public class WgFileSaveTest {
    @Test
    public void singleImageIsDownloadedAndSaved() throws Exception {
        Tc.freshProcess();
        // Serves a small image body for any request whose path contains goods.jpg.
        Tc.Net net = new Tc.Net("goods.jpg", "\u00ff\u00d8\u00ff\u00e0JFIF-bytes");
        // Grants the storage and media-read permissions up front, covering both the older and the
        // newer Android permission names.
        shadowOf(Tc.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Only puts an activity on screen; the returned controller is not kept.
        Robolectric.buildActivity(SuccessActivity.class, new Intent(Tc.app(), SuccessActivity.class)).setup();
        // 0 until a callback runs, then 1 for success or 2 for failure.
        AtomicInteger result = new AtomicInteger();
        // The URL points at the mock server, so the download stays on the machine; the false flag
        // is passed as is.
        WgFileSave.singleDownload(net.server.url("/img/goods.jpg").toString(), false, new OnDownloadCallback() {
            @Override public void onSuccess() { result.set(1); }
            @Override public void onFailed() { result.set(2); }
        });
        assertNotNull(net.request("/img/goods.jpg"));
        assertTrue(Tc.await(() -> result.get() != 0));
        assertEquals(1, result.get());
        // The latest toast text doubles as the assertion message, so a failure shows what was
        // actually shown; only its fixed prefix is checked, not the path.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
        net.server.shutdown();
    }
}
