/*
 * Static helpers that read the device's local network state. One lists the IPv4 addresses of the
 * device's own interfaces; the other turns ConnectivityManager's active connection into a short
 * label, using the subtype of a mobile connection to pick its generation.
 */
package com.elronor.wgcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    /**
     * The IPv4 addresses of the device's active interfaces (loopback excluded), the index-th of
     * them; "" when there is none. No request is made to find the address.
     */
    public static String getOutNetIP(int index) {
        List<String> addresses = new ArrayList<>();
        try {
            // Any exception while enumerating, such as a SocketException, ends the scan and keeps
            // the addresses gathered so far.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down, and loopback interfaces, are skipped. Addresses keep
                // the enumeration order, so index 0 is the first IPv4 address of the first
                // interface that is up.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Negative or out-of-range indexes return "". For example, with two addresses found, index
        // 2 gives "".
        return index >= 0 && index < addresses.size() ? addresses.get(index) : "";
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE". */
    @SuppressWarnings("deprecation")
    public static String getNetworkState(Context context) {
        // context must be non-null; a missing ConnectivityManager is treated as no connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Connected types that are neither Wi-Fi nor mobile, such as Ethernet, are labelled
        // "MOBILE".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // The subtype picks the generation. For example, NETWORK_TYPE_HSPA gives "3G" and
        // NETWORK_TYPE_LTE gives "4G", while NETWORK_TYPE_UNKNOWN and any subtype not listed fall
        // to "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
