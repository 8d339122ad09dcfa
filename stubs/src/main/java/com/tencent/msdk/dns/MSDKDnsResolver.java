// Stand-in for the Tencent HTTPDNS SDK (httpdns-sdk, not served): resolves through the platform's own resolver
// (InetAddress) instead of an HTTP DNS server; the configured DNS server is not contacted.
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    private Context context;
    private String appId;
    private boolean debug;
    private int timeoutMs;
    private String openId;

    private MSDKDnsResolver() {
    }

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    /** Keeps the settings; dnsId, dnsKey and dnsIp name the HTTP DNS service, which is not used here. */
    public void init(Context context, String appId, String dnsId, String dnsKey, String dnsIp, boolean debug, int timeoutMs) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.debug = debug;
        this.timeoutMs = timeoutMs;
    }

    public boolean WGSetDnsOpenId(String openId) {
        this.openId = openId;
        return true;
    }

    /**
     * Resolves the host and answers "ipv4;ipv6", each the first address of its family or "0" when there is none
     * (so "0;0" when the host cannot be resolved).
     */
    public String getAddrByName(String domain) {
        String v4 = "0";
        String v6 = "0";
        if (domain != null && !domain.isEmpty()) {
            try {
                for (InetAddress address : InetAddress.getAllByName(domain)) {
                    if ("0".equals(v4) && address instanceof Inet4Address) {
                        v4 = address.getHostAddress();
                    } else if ("0".equals(v6) && address instanceof Inet6Address) {
                        v6 = address.getHostAddress();
                    }
                }
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
        }
        return v4 + ";" + v6;
    }
}
