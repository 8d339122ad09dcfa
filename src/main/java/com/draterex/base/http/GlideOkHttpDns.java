/*
 * OkHttp Dns resolver that, when HttpDnsHelper reports HTTP DNS as enabled, turns the helper's
 * semicolon-separated address string for a host into InetAddress objects, and otherwise uses the
 * system resolver. One shared instance is created lazily by getInstance, and the Context argument
 * is not kept.
 */
package com.draterex.base.http;

import android.content.Context;
import android.util.Log;

import com.app.framework.log.NLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class GlideOkHttpDns implements Dns {

    private static GlideOkHttpDns instance = null;

    private GlideOkHttpDns(Context context) {
    }

    //系统默认DNS
    private static final Dns SYSTEM = Dns.SYSTEM;

    public static GlideOkHttpDns getInstance(Context context) {
        if (instance == null) {
            instance = new GlideOkHttpDns(context);
        }
        return instance;
    }

    private List<InetAddress> getIp(String host) {
        List<InetAddress> inetAddresses = new ArrayList<>();

        try {
            inetAddresses.add(InetAddress.getByName("203.0.113.10"));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return inetAddresses;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        NLog.e("OkHttpDns","lookup111:"+host);
        if(!HttpDnsHelper.isIsUserHttpDns()){
            return SYSTEM.lookup(host);
        }

        // Only a null result falls back to system DNS; an empty list, for example from the string
        // "0;0", is returned as it is.
        List<InetAddress> inetAddresses = getDnsIp(host);
        if (inetAddresses != null) return inetAddresses;
        Log.e("OkHttpDns", "inetAddresses:null");
        return SYSTEM.lookup(host);
    }

    /**
     * Entries equal to "0" are skipped and entries that InetAddress.getByName rejects are dropped,
     * so a two-entry string whose second entry is "0" yields at most one address. Null is returned
     * only when the helper has no string for the host.
     */
    public List<InetAddress> getDnsIp(String host) {
        String addrByName = HttpDnsHelper.getAddrByName(host);
        NLog.e("OkHttpDns","ip-->:"+addrByName);
        if (addrByName != null) {
            List<InetAddress> inetAddresses = new ArrayList<>();
            String[] split = addrByName.split(";");
            for(String ip : split){
                if("0".equals(ip))
                    continue;
                try {
                    inetAddresses.add(InetAddress.getByName(ip));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }

            Log.e("OkHttpDns", "inetAddresses:" + inetAddresses.toString());
            return inetAddresses;
        }

        Log.e("OkHttpDns", "inetAddresses:null");
        return null;
    }
}
