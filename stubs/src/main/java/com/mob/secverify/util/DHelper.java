// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served): device and network helpers done
// with the platform's own means.
package com.mob.secverify.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;

/** Device identifiers (where the platform still hands them out) and the current network type. */
public class DHelper {
    public interface OnResultListener<T> {
        void onResult(T result);
    }

    /** "wifi", "mobile", "none" or the lower-cased name of another network type. */
    static String networkType() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return "none";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return String.valueOf(info.getTypeName()).toLowerCase();
        } catch (RuntimeException e) {
            return "none";
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void fetchNetworkType(OnResultListener<String> listener) {
        if (listener != null) {
            listener.onResult(networkType());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void getNetworkType(OnResultListener listener) {
        if (listener != null) {
            listener.onResult(networkType());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void requestNetworkType(OnResultListener listener) {
        if (listener != null) {
            listener.onResult(networkType());
        }
    }

    private static TelephonyManager telephony() {
        Context context = MobSDK.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** "" where the platform refuses (no permission, or Android 10+ for hardware ids). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = telephony();
            String v = tm == null ? null : tm.getDeviceId();
            return v == null ? "" : v;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return getImei();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            TelephonyManager tm = telephony();
            String v = tm == null ? null : tm.getSubscriberId();
            return v == null ? "" : v;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerial() {
        try {
            TelephonyManager tm = telephony();
            String v = tm == null ? null : tm.getSimSerialNumber();
            return v == null ? "" : v;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The advertising id needs the device makers' OAID services, which are not present: "". */
    public static String getOaid() {
        return "";
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
