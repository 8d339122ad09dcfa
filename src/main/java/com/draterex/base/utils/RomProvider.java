/*
 * Brand checks look for lowercase substrings in Build.BRAND or Build.MANUFACTURER, while the ROM
 * checks read system properties through prop, a Huawei build class, or Build.DISPLAY. Each call
 * works out its answer again, because nothing is cached, so prop may start a process on every
 * isEmui or isMiui call.
 */
package com.draterex.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which maker and system the phone runs, from Build and the system properties each ROM sets.
 */
public class RomProvider {

    private static String brand() {
        // A null field becomes "", and lowercasing with Locale.US keeps the substring checks
        // independent of the device language.
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    private static boolean is(String name) {
        // A match in either field is enough, so a device with brand "honor" and manufacturer
        // "huawei" answers true to both isHuaWei and isHONOR.
        return brand().contains(name) || manufacturer().contains(name);
    }

    /** A system property, "" when unset or unreadable. */
    private static String prop(String name) {
        // First it tries the hidden SystemProperties.get through reflection; an empty value or any
        // exception falls through to the getprop command.
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value.toString();
            }
        } catch (Exception ignored) {
        }
        try {
            Process process = Runtime.getRuntime().exec("getprop " + name);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                // Only the first line of output is used, trimmed; no output at all gives "".
                return line == null ? "" : line.trim();
            }
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isHuaWei() {
        return is("huawei");
    }

    public static boolean isHONOR() {
        return is("honor");
    }

    public static boolean isEmui() {
        // A set property counts as EMUI whatever the brand; an unset or unreadable one gives ""
        // and so false.
        return !TextUtils.isEmpty(prop("ro.build.version.emui"));
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            // The target passed to invoke is ignored for a static method; a missing class or
            // method lands in the catch and answers false.
            Object os = cls.getMethod("getOsBrand").invoke(cls);
            return os != null && "harmony".equalsIgnoreCase(os.toString());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isXiaoMi() {
        return is("xiaomi");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(prop("ro.miui.ui.version.name"));
    }

    public static boolean isMeiZu() {
        return is("meizu");
    }

    public static boolean isFlyme() {
        // Flyme is recognised from the build display string, not from a system property.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isViVo() {
        return isVivo();
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isRealMe() {
        return is("realme");
    }

    public static boolean isOnePlus() {
        return is("oneplus");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isLenovo() {
        return is("lenovo");
    }

    /** Lenovo devices, whose video encoder is given 720x1280 instead of the screen size. */
    public static boolean isLenovoBan() {
        return isLenovo();
    }

    public static boolean isMotorola() {
        return is("motorola");
    }

    public static boolean isSmartisan() {
        return is("smartisan");
    }
}
