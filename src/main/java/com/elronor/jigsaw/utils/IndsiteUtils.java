/*
 * Decides whether a given app id should have its text translated to English and whether rates are
 * enabled, from stored preferences, a NodeConfig switch and a fixed id list. Missing preferences
 * default to false or an empty string, so every check stays off until they are written.
 */
package com.elronor.jigsaw.utils;

import android.content.Context;

import com.app.framework.util.PrefsUtils;
import com.elronor.foundation.service.NodeConfig;

import java.util.Arrays;
import java.util.List;

public class IndsiteUtils {

    public static boolean isOverseaApp(int appId) {
        // The list is rebuilt on each call, and contains() matches the boxed appId by value.
        List<Integer> indsiteAppIds = Arrays.asList(121, 120, 119, 135);
        return indsiteAppIds.contains(appId);
    }

    public static boolean isIndsiteEnglish(Context context) {
        // Only the exact lowercase "en" counts, so a missing key or "en-US" gives false.
        return "en".equals(PrefsUtils.loadPrefString(context, "INDSITE_LANGUAGE", ""));
    }

    public static boolean isIndsiteOpen(Context context) {
        return PrefsUtils.loadPrefBoolean(context, "INDSITE_STATUS", false);
    }

    public static boolean shouldTranslateToEnglish(int appId, Context context) {
        // && short-circuits, so preferences are read only when the NodeConfig switch is on.
        return NodeConfig.isIndsite104Open() && IndsiteUtils.isIndsiteOpen(context) && IndsiteUtils.isIndsiteEnglish(context) && IndsiteUtils.isOverseaApp(appId);
    }

    public static boolean isIndsiteRateOpen(Context context) {
        return isIndsiteOpen(context) && PrefsUtils.loadPrefBoolean(context, "INDSITE_CURRENCY_ENABLERATE", false);
    }


}
