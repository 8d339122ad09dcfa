// Stand-in for LDNetDiagnoService (NetEase network diagnosis, GitHub source only, not served; the customised API the
// app uses): connectivity, DNS, ping and trace are done with the platform's own means (ConnectivityManager,
// InetAddress and the system ping command).
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.netease.LDNetDiagnoUtils.PingUtils;
import com.netease.PingBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Diagnoses the route to one host: device and network facts, connectivity, DNS, ping and (when enabled) a
 * trace. The report goes to the LDNetDiagnoListener on the main thread; the NetCheckListener hears each check's
 * outcome on the worker thread.
 */
public class LDNetDiagnoService extends AsyncTask<String, String, String> {
    /** Outcomes of the single checks. */
    public interface NetCheckListener {
        /** 0 when the host could not be resolved, 1 when it could. */
        void onDnsCheck(int type);

        void onPingCheck(PingBean pingBean);

        void onNetCheckConnect(boolean isConnect);
    }

    private static final int PING_COUNT = 4;
    private static final int PING_DEADLINE_SECONDS = 10;
    private static final int TRACE_MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");

    private final Context context;
    private final String appName;
    private final String host;
    private final String customId;
    private final LDNetDiagnoListener listener;
    private NetCheckListener netCheckListener;
    private boolean useTrace;
    private final StringBuilder report = new StringBuilder();

    public LDNetDiagnoService(Context context, String appName, String host, String customId, LDNetDiagnoListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appName = appName;
        this.host = host;
        this.customId = customId;
        this.listener = listener;
    }

    public void setNetCheckListener(NetCheckListener listener) {
        this.netCheckListener = listener;
    }

    /** Whether the trace step runs (it is done with ping and growing TTLs). */
    public void setIfUseJNICTrace(boolean use) {
        this.useTrace = use;
    }

    @Override
    protected String doInBackground(String... params) {
        line("App: " + appName);
        line("User: " + customId);
        line("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        line("Host: " + host);

        boolean connected = isConnected();
        line("Network: " + (connected ? networkTypeName() : "not connected"));
        if (netCheckListener != null) {
            netCheckListener.onNetCheckConnect(connected);
        }
        if (isCancelled()) {
            return report.toString();
        }

        InetAddress[] addresses = null;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            line("DNS: failed (" + e.getMessage() + ")");
        }
        if (addresses != null) {
            StringBuilder ips = new StringBuilder();
            for (InetAddress a : addresses) {
                ips.append(ips.length() == 0 ? "" : ", ").append(a.getHostAddress());
            }
            line("DNS: " + ips + " (" + (System.currentTimeMillis() - start) + "ms)");
        }
        if (netCheckListener != null) {
            netCheckListener.onDnsCheck(addresses == null || addresses.length == 0 ? 0 : 1);
        }
        if (isCancelled()) {
            return report.toString();
        }

        PingBean ping = PingUtils.ping3(host, PING_COUNT, PING_DEADLINE_SECONDS);
        line("Ping " + host + ": " + ping.successCount + "/" + PING_COUNT + " replies");
        if (ping.desc.length() > 0) {
            publish(ping.desc);
        }
        if (netCheckListener != null) {
            netCheckListener.onPingCheck(ping);
        }

        if (useTrace && addresses != null && addresses.length > 0 && !isCancelled()) {
            trace(addresses[0].getHostAddress());
        }
        return report.toString();
    }

    /** One ping per TTL until the destination answers; each hop is the router that reports the expiry. */
    private void trace(String target) {
        line("Trace " + target + ":");
        for (int ttl = 1; ttl <= TRACE_MAX_HOPS && !isCancelled(); ttl++) {
            long start = System.currentTimeMillis();
            String output = pingWithTtl(target, ttl);
            long took = System.currentTimeMillis() - start;
            Matcher m = FROM.matcher(output);
            boolean reached = output.contains("bytes from");
            String router = reached ? target : (m.find() ? m.group(1) : "*");
            line(ttl + "  " + router + ("*".equals(router) ? "" : "  " + took + "ms"));
            if (reached) {
                break;
            }
        }
    }

    /** The output of one "ping -c 1 -w 2 -t ttl target", "" when ping could not run. */
    private static String pingWithTtl(String target, int ttl) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", "1", "-w", "2", "-t", String.valueOf(ttl), target)
                    .redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private String networkTypeName() {
        NetworkInfo info = activeNetwork();
        return info == null ? "unknown" : info.getTypeName();
    }

    private NetworkInfo activeNetwork() {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void line(String text) {
        publish(text + "\n");
    }

    private void publish(String text) {
        report.append(text);
        publishProgress(text);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (listener != null && values != null) {
            for (String v : values) {
                listener.OnNetDiagnoUpdated(v);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.OnNetDiagnoFinished(result);
        }
    }
}
