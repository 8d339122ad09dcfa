// Stand-in for LDNetDiagnoService (NetEase network diagnosis, GitHub source only, not served; the customised API the
// app uses): connectivity, DNS, ping and trace are done with the platform's own means (ConnectivityManager,
// InetAddress and the system ping command).
package com.netease.LDNetDiagnoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns ping output into the report's lines. */
public class LDPingParse {
    private static final Pattern REPLY = Pattern.compile("icmp_[rs]eq=(\\d+).*?ttl=(\\d+).*?time=([\\d.]+)\\s*ms");

    /** One line per reply: "host: icmp_seq=1 ttl=55 time=20.1ms"; "" when there was no reply. */
    public static String getFormattingStr(String host, String pingOutput) {
        if (pingOutput == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : pingOutput.split("\n")) {
            Matcher m = REPLY.matcher(line);
            if (m.find()) {
                float time;
                try {
                    time = Float.parseFloat(m.group(3));
                } catch (NumberFormatException e) {
                    continue;
                }
                sb.append(host).append(": icmp_seq=").append(m.group(1)).append(" ttl=").append(m.group(2))
                        .append(" time=").append(String.format(java.util.Locale.US, "%.1f", time)).append("ms\n");
            }
        }
        return sb.toString();
    }
}
