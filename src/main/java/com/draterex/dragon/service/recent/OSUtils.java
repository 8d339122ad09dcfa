/*
 * Detects the phone maker's system by reading vendor system properties through reflection. Each
 * isX check is true when its property is non-empty, and the matching getter returns the raw
 * property value. The Flyme check instead searches the build display id.
 */
package com.draterex.dragon.service.recent;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which phone maker's system the app runs on (MIUI, EMUI, Funtouch, ColorOS, Flyme) and its
 * version, read from the system properties.
 */
public class OSUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String KEY_FLYME_DISPLAY = "ro.build.display.id";

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI_VERSION_NAME));
    }

    public static String getMIUIVersion() {
        return getProp(KEY_MIUI_VERSION_NAME);
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI_VERSION));
    }

    public static String getEMUIVersion() {
        return getProp(KEY_EMUI_VERSION);
    }

    public static boolean isVIVO() {
        return !TextUtils.isEmpty(getProp(KEY_VIVO_VERSION));
    }

    public static String getVIVOVersion() {
        return getProp(KEY_VIVO_VERSION);
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp(KEY_OPPO_VERSION));
    }

    public static String getOppoVersion() {
        return getProp(KEY_OPPO_VERSION);
    }

    public static boolean isFlymeOS() {
        // Case-insensitive substring test: a display id containing FLYME in any case counts, while
        // an unreadable property gives an empty string and false.
        return getFlymeOSFlag().toLowerCase().contains("flyme");
    }

    public static String getFlymeOSVersion() {
        // Returns the whole display id, not just a version number; empty when the check fails.
        return isFlymeOS() ? getFlymeOSFlag() : "";
    }

    private static String getFlymeOSFlag() {
        String flag = getProp(KEY_FLYME_DISPLAY);
        return flag == null ? "" : flag;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static String getProp(String name) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection;
            // get(name, "") returns the default for unset keys.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, name, "");
        } catch (Exception e) {
            // Any reflection failure (class or method missing, access denied) yields the empty
            // string, so the isX checks read false instead of throwing.
            return "";
        }
    }
}
