// Stand-in for LDNetDiagnoService (NetEase network diagnosis, GitHub source only, not served; the customised API the
// app uses): connectivity, DNS, ping and trace are done with the platform's own means (ConnectivityManager,
// InetAddress and the system ping command).
package com.netease.LDNetDiagnoUtils;

import com.netease.PingBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/** Pings with the system ping command. */
public class PingUtils {
    /**
     * Sends count echo requests to host, giving up after deadlineSeconds. desc holds ping's output ("" when
     * ping could not run or the host is unknown); successCount the number of replies.
     */
    public static PingBean ping3(String host, int count, int deadlineSeconds) {
        PingBean bean = new PingBean();
        if (host == null || host.isEmpty() || host.startsWith("-")) {
            return bean;
        }
        Process process = null;
        try {
            ProcessBuilder pb = new ProcessBuilder("ping", "-c", String.valueOf(count), "-w", String.valueOf(deadlineSeconds), host);
            pb.redirectErrorStream(true);
            process = pb.start();
            StringBuilder out = new StringBuilder();
            int replies = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                    if (line.contains("bytes from") && line.contains("time=")) {
                        replies++;
                    }
                }
            }
            process.waitFor(deadlineSeconds + 5L, TimeUnit.SECONDS);
            bean.desc = out.toString();
            bean.successCount = replies;
            bean.isPingSuccess = replies > 0;
        } catch (Exception e) {
            bean.desc = "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return bean;
    }
}
