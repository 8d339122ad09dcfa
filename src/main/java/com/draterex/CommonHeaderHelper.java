/*
 * Builds the common values sent with network requests. getCommonHeader returns a new map of header
 * fields built from the current user's shop id and the common service's channel name.
 * getCommonParamsMap returns request parameters that include the user's token. It adds a "channel"
 * entry only when the manifest "channel" meta-data, read through getMetaData, equals "wsxcworld"
 * ignoring case.
 */
package com.draterex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

public class CommonHeaderHelper {

    public static final String PREF_DEVELOP_STATUS = "js_develop";
    public static final String TOKEN = "token";
    public static final String SHOP_ID = "shop_id";

    /**
     * Returns null when the key is absent or the package lookup fails. It also returns null when
     * the application has no meta-data bundle, because the resulting exception is caught.
     */
    public static String getMetaData(Context app, String key) {
        String resultData = null;
        try {
            PackageManager packageManager = app.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            resultData = applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resultData != null ? resultData.toString() : null;
    }

    /**
     * A missing "channel" entry gives false rather than an exception.
     */
    public static boolean isWsxcWorldApk(Context context) {
        String channel = getMetaData(context, "channel");
        if (channel != null) {
            return channel.equalsIgnoreCase("wsxcworld");
        } else {
            return false;
        }
    }

    public static Map<String, String> getCommonHeader(Context context) {
        Map<String, String> header = new HashMap<>();
        header.put("wego-albumID", WgUser.getUser().getShopId());
        header.put("wego-channel", "android");
        header.put("wego-version", "5011");
        header.put("wego-staging", Shadow.getService(ICommonService.class).getChannelName());
        // Asks the server to close the connection after each response instead of keeping it alive.
        header.put("Connection", "close");
        return header;
    }
    public static Map<String, String> getCommonParamsMap(Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("version", "2828");
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        params.put("app_version", "2828");
        if (isWsxcWorldApk(context)) params.put("channel", "international");
        return params;
    }
}
