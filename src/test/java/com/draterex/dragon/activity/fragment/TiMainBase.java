/*
 * Base class for ti's main-screen tests. Before each test it resets app state, logs a user in, and
 * starts a loopback MockWebServer. The server's dispatcher records every request path in paths,
 * then answers from answers by substring match on the path, then gives publish/new a new-version
 * reply, and otherwise returns an error body. After each test the server is shut down and app
 * state is reset. Subclasses add to answers before starting MainActivity, and use sent() and
 * shows() to check the results.
 */
package com.draterex.dragon.activity.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.LaunchActivityTest;
import com.elronor.wgwidget.NewVersionUpdateDialog;
import com.elronor.wguser.WgUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared set-up of ti's main-screen tests: a logged-in user and a local server (answers a new version). */
public abstract class TiMainBase {
    protected final Context ctx = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * MockWebServer dispatches on its own threads while the test thread reads this list, so a
     * copy-on-write list keeps iteration free of concurrent-modification errors.
     */
    protected final List<String> paths = new CopyOnWriteArrayList<>();
    /** Extra answers by path part, tried first. */
    protected final java.util.Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();

    @Before
    public void loggedIn() throws Exception {
        LaunchActivityTest.freshState();
        PrefsUtils.savePrefBoolean(ctx, "pref_permission_agree", true);
        WgUser.getUser().setToken("tok");
        WgUser.getUser().setShopId("42");
        // Same native library directory setup as in MainActivityTest.
        ctx.getApplicationInfo().nativeLibraryDir = ctx.getCacheDir().getPath();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The path is recorded before a reply is chosen, so requests that get error
                // replies still count for sent().
                paths.add(r.getPath());
                for (java.util.Map.Entry<String, String> e : answers.entrySet()) {
                    if (r.getPath().contains(e.getKey())) return new MockResponse().setBody(e.getValue());
                }
                // The default publish/new reply announces version 999, with update text and a
                // package link.
                if (r.getPath().contains("/common/api/v3/publish/new")) {
                    return new MockResponse().setBody("{\"errcode\":0,\"result\":{\"remindType\":3,\"versionCode\":999,"
                            + "\"updateContent\":\"new things\",\"way\":1,\"packageLink\":\"https://dl.example/a.apk\"}}");
                }
                // Any other path gets errcode "1".
                return new MockResponse().setBody("{\"errcode\":\"1\",\"errmsg\":\"no\"}");
            }
        });
        // Port 0 takes any free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // useServer points the app's network calls at this server, so it must run before any
        // activity starts.
        LaunchActivityTest.useServer(server);
    }

    @After
    public void after() throws Exception {
        server.shutdown();
        LaunchActivityTest.freshState();
    }

    /**
     * Substring match over every recorded path; getPath() includes the query string, so a query
     * parameter can also match.
     */
    protected boolean sent(String part) {
        for (String p : paths) if (p.contains(part)) return true;
        return false;
    }


    /**
     * Searches depth-first for a TextView whose whole text equals the given text, and returns
     * false if no view matches.
     */
    protected static boolean shows(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
