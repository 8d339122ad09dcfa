package com.elronor.home;

import android.content.Context;

import com.app.framework.util.PrefsUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Test helper (tb's tests only): a local server the app's host setting points at. */
public final class TbNet {
    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    /** Answers the body whose key occurs in the request path; other paths get errcode 1. */
    public TbNet(Map<String, String> answers) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                requests.add(r);
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (r.getPath().contains(e.getKey())) return new MockResponse().setBody(e.getValue());
                }
                return new MockResponse().setBody("{\"errcode\":\"1\",\"errmsg\":\"no\"}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsUtils.savePrefString(ctx, "pref_check_ip", server.url("/").toString());
        PrefsUtils.savePrefLong(ctx, "pref_check_ip_time", System.currentTimeMillis());
        // these screens are reached only after the privacy consent
        PrefsUtils.savePrefBoolean(ctx, "pref_permission_agree", true);
    }

    /** The first request whose path contains part, waiting up to 10 s (main looper idled meanwhile). */
    public RecordedRequest request(String part) {
        await(() -> find(part) != null);
        if (find(part) == null) for (RecordedRequest r : requests) System.out.println("TB seen: " + r.getPath());
        return find(part);
    }

    private RecordedRequest find(String part) {
        for (RecordedRequest r : requests) if (r.getPath().contains(part)) return r;
        return null;
    }

    /** The app's router bound to this test's application (its activity stack is process-wide). */
    public static void router() throws Exception {
        java.lang.reflect.Field f = com.elronor.router.utils.ActivityStack.class.getDeclaredField("sInit");
        f.setAccessible(true);
        f.setBoolean(null, false);
        f = com.elronor.router.utils.ActivityStack.class.getDeclaredField("STACK");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        com.elronor.router.WgRouter.init(RuntimeEnvironment.getApplication());
    }

    /** Whether a shown TextView under root has exactly this text. */
    public static boolean shows(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown()
                && text.contentEquals(((android.widget.TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    public static boolean await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return true;
            try { Thread.sleep(30); } catch (InterruptedException ignored) { }
        }
        ShadowLooper.idleMainLooper();
        return cond.getAsBoolean();
    }
}
