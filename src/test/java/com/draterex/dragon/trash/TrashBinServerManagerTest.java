/*
 * Tests the sync of recently deleted goods from server files into the local list that the trash
 * page reads. The dispatcher answers the file-info query with an index file path and serves zip
 * files from the files map by path. Each test fills that map with an index zip listing goods zips,
 * then runs sync(), which clears the update time and waits for it to be set again. It then reads
 * the first page through getDeleteGoodsList. zip() and goods() build the file bodies.
 */
package com.draterex.dragon.trash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.framework.util.PrefsUtils;
import com.elronor.wgbridge.api.OnBridgeCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Job 119: the recently-deleted goods are synced from the server's files and listed for the trash page. */
@RunWith(RobolectricTestRunner.class)
public class TrashBinServerManagerTest {
    static final long NOW = 1765800000000L; // 2025-12-15
    final MockWebServer server = new MockWebServer();
    /**
     * Maps a path fragment to the zipped body served for it. The map is concurrent because the
     * dispatcher reads it on the server's thread while the test thread writes it.
     */
    final Map<String, Buffer> files = new ConcurrentHashMap<>();
    final Context ctx = RuntimeEnvironment.getApplication();

    /** The app's HTTP client carries umeng's network monitor, set up by the app after the privacy consent (UmengManager.init);
     *  here only its reporter is set up, with sending off, so nothing leaves the machine. */
    static void networkMonitorReady() {
        if (com.efs.sdk.base.core.controller.ControllerCenter.getGlobalEnvStruct() == null) {
            new com.efs.sdk.base.EfsReporter.Builder(RuntimeEnvironment.getApplication(), "local", "local").enableSendLog(false).build();
        }
    }

    /**
     * Wraps the JSON, UTF-8 encoded, as one entry named f.json in an in-memory zip.
     * Try-with-resources closes the stream, so the zip's directory is written before the bytes are
     * copied into the Buffer.
     */
    static Buffer zip(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            z.putNextEntry(new ZipEntry("f.json"));
            z.write(json.getBytes("UTF-8"));
            z.closeEntry();
        }
        return new Buffer().write(bytes.toByteArray());
    }

    /**
     * Builds one goods file holding an operateType and a single item whose key and itemId are the
     * same value, with no images, and with deleteTime and updateTime both set to NOW. For example,
     * goods(1, "k1", "Red shoes") yields one item k1 titled Red shoes.
     */
    static String goods(int operateType, String key, String title) {
        return "{\"operateType\":" + operateType + ",\"itemList\":[{\"key\":\"" + key + "\",\"itemId\":\"" + key + "\",\"title\":\"" + title
                + "\",\"imgs\":[],\"deleteTime\":" + NOW + ",\"deleteTimeFormat\":\"20251215\",\"updateTime\":" + NOW + "}]}";
    }

    @Before
    public void setUp() throws Exception {
        // the app's prefs helper keeps the previous test's preferences in a static: start from this test's own
        java.lang.reflect.Field prefs = com.app.framework.util.SharedPreferenceHelper.class.getDeclaredField("sharedPrefHelper");
        prefs.setAccessible(true);
        // The field is static, so it is written with a null receiver.
        prefs.set(null, null);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                String p = r.getPath();
                // The file-info answer names cos/a1.zip as the index file and reports currentTime
                // NOW, the same instant used for each item's deleteTime.
                if (p.contains("/recyclebin/api/v3/recycle/queryFileInfo")) return new MockResponse().setBody("{\"code\":\"0\",\"result\":"
                        + "{\"shopId\":\"S8\",\"filePath\":\"cos/a1.zip\",\"fileCreateTime\":0,\"maxSelectedCount\":100,\"storeDay\":30,\"currentTime\":" + NOW + "}}");
                // Each body is cloned because reading a Buffer consumes it. Without the clone, a
                // second request for the same file would get an empty body.
                for (Map.Entry<String, Buffer> f : files.entrySet()) if (p.contains(f.getKey())) return new MockResponse().setBody(f.getValue().clone());
                return new MockResponse().setResponseCode(404);
            }
        });
        // Unlike the other server setups in these tests, this one takes the default address and
        // port.
        server.start();
        networkMonitorReady();
        PrefsUtils.savePrefString(ctx, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(ctx, "pref_check_ip_time", System.currentTimeMillis());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the daily sync (InitUtil.initTrashBinData) and waits for it to finish. */
    void sync() throws Exception {
        // Resetting trash_bin_update_time to 0 gives the loop below its marker: the sync counts as
        // finished once the value is non-zero again.
        PrefsUtils.savePrefLong(ctx, "trash_bin_update_time", 0);
        TrashBinServerManager.getInstance().getRecentDeleteFileA();
        // Runs up to 200 rounds of 25 ms each, about 5 seconds, idling the main looper every time.
        // The status flag is checked afterwards, so a sync that fails or never finishes fails the
        // test.
        for (int i = 0; i < 200 && PrefsUtils.loadPrefLong(ctx, "trash_bin_update_time", 0) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(PrefsUtils.loadPrefBoolean(ctx, "trash_bin_update_status", false));
    }

    /** The trash page's requestRecentDeleteGoodsList: its first page. */
    String firstPage() throws Exception {
        AtomicReference<Object> page = new AtomicReference<>();
        // Asks for 20 items, sorted DESC, with empty search text and empty time cursors, which
        // makes it the first page.
        TrashBinServerManager.getInstance().getDeleteGoodsList(
                "{\"searchText\":\"\",\"sortType\":\"DESC\",\"pageSize\":\"20\",\"updateTime\":\"\",\"deleteTime\":\"\"}",
                new OnBridgeCallback() {
                    @Override public void onBridgeResult(int code, Object result) { page.set(result); }
                    @Override public void onBridgeProgress(int type, Object message, float progress) { }
                });
        // The result is handed over through an AtomicReference, and the loop waits up to about 5
        // seconds for it. On timeout String.valueOf returns "null", which fails the contains
        // checks.
        for (int i = 0; i < 200 && page.get() == null; i++) Thread.sleep(25);
        return String.valueOf(page.get());
    }

    @Test
    public void syncsDeletedGoodsAndListsThem() throws Exception {
        // The index lists one goods file with syncFlag false, and its single item, Red shoes, must
        // appear on the first page.
        files.put("cos/a1.zip", zip("[{\"filePath\":\"cos/g1.zip\",\"fileCreateTime\":100,\"syncFlag\":false}]"));
        files.put("cos/g1.zip", zip(goods(1, "k1", "Red shoes")));
        sync();
        assertTrue(firstPage().contains("Red shoes"));
    }

    /** Files already applied are not applied again; a newer baseline file replaces the local goods. */
    @Test
    public void baselineFileReplacesLocalGoods() throws Exception {
        files.put("cos/a1.zip", zip("[{\"filePath\":\"cos/g1.zip\",\"fileCreateTime\":100,\"syncFlag\":false}]"));
        files.put("cos/g1.zip", zip(goods(1, "k1", "Red shoes")));
        sync();
        // The second index keeps g1 at fileCreateTime 100 and adds g2 at 200 with syncFlag true.
        // The page must then list only Blue hat.
        files.put("cos/a1.zip", zip("[{\"filePath\":\"cos/g1.zip\",\"fileCreateTime\":100,\"syncFlag\":false},"
                + "{\"filePath\":\"cos/g2.zip\",\"fileCreateTime\":200,\"syncFlag\":true}]"));
        files.put("cos/g2.zip", zip(goods(1, "k2", "Blue hat")));
        sync();
        String page = firstPage();
        assertTrue(page, page.contains("Blue hat"));
        assertFalse(page, page.contains("Red shoes"));
    }
}
