// tc-test
package com.draterex.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.framework.util.PrefsUtils;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Small shared helpers of the tc test files (publish, share, import, resell). */
public final class Tc {
    public static Application app() { return RuntimeEnvironment.getApplication(); }

    /** A local server the app's host setting points at; answers the body whose key occurs in the path. */
    public static final class Net {
        public final MockWebServer server = new MockWebServer();
        public final java.util.List<RecordedRequest> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

        public Net(String... pathAndBody) throws Exception {
            server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
                @Override public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest r) {
                    requests.add(r);
                    for (int i = 0; i + 1 < pathAndBody.length; i += 2) {
                        if (r.getPath().contains(pathAndBody[i])) return new okhttp3.mockwebserver.MockResponse().setBody(pathAndBody[i + 1]);
                    }
                    return new okhttp3.mockwebserver.MockResponse().setBody("{\"errcode\":1,\"errmsg\":\"no\"}");
                }
            });
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            PrefsUtils.savePrefString(app(), "pref_check_ip", server.url("/").toString());
            PrefsUtils.savePrefLong(app(), "pref_check_ip_time", System.currentTimeMillis());
        }

        /** The first request whose path contains part, waiting up to 10 s with the main looper idled. */
        public RecordedRequest request(String part) {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                idle();
                for (RecordedRequest r : requests) if (r.getPath().contains(part)) return r;
                try { Thread.sleep(30); } catch (InterruptedException ignored) { }
            }
            return null;
        }
    }

    /** Runs the main looper with its clock moved on 50 ms (posted delays of the app run too). */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Waits up to 10 s (main looper idled) for cond. */
    public static boolean await(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) return true;
            try { Thread.sleep(30); } catch (InterruptedException ignored) { }
        }
        return false;
    }

    /** Follows a native route and returns the intent it started. */
    public static Intent route(String path, RouterParams p) {
        freshProcess();
        WgRouter.linkPath(path, p == null ? RouterParams.build() : p);
        ShadowLooper.idleMainLooper();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Each test is a fresh process: the router's static activity stack must not keep the last test's screens. */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field f = com.elronor.router.utils.ActivityStack.class.getDeclaredField("STACK");
            f.setAccessible(true);
            ((java.util.List<?>) f.get(null)).clear();
            f = com.elronor.router.utils.ActivityStack.class.getDeclaredField("sInit");
            f.setAccessible(true);
            f.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        PrefsUtils.savePrefBoolean(app(), "pref_permission_agree", true); // the user agreed at first start
        WgRouter.init(app());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent i) throws Exception {
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        dump(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void dump(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
    }
}
