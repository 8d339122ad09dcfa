/*
 * Static helpers that format a double to at most two decimals, color the status bar and ask for
 * dark status bar text (including a reflective MIUI path), and check URLs against a JSON array of
 * domains stored in preferences under USED_DOMAIN_CONFIG. Both domain checks share one path:
 * stripSchemeAndUserInfo cuts the URL down to host onward, then matchesDomain tests each
 * configured domain, with authorityEnd marking where the host stops. The two checks differ only in
 * whether a match may follow a subdomain.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.elronor.wgcommon.WgApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import org.json.JSONArray;

/**
 * 通用的一些工具类放在这里
 */

public class CommonUtils {

    /**
     * double保留两位小数，自动去0
     */
    public static String format2f(double d) {
        // Rounding happens here with %.2f, then "0.##" drops trailing zeros: 3.456 gives "3.46",
        // 3.10 gives "3.1", 2.0 gives "2".
        String value = String.format("%.2f", d);

        DecimalFormat format = new DecimalFormat("0.##");
        return format.format(Double.valueOf(value));
    }


    /**
     * 设置状态栏颜色
     */
    public static void setWindowStatusBarColor(Activity act, int color) {
        // color is a resource id resolved through the activity's resources. The window flags and
        // color apply only on API 23 and later, but the MIUI call below runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = act.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(act.getResources().getColor(color));
            View decor = window.getDecorView();
            //设置状态栏字体颜色为黑色
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //小米设置文字颜色
        setMiuiStatusBarDarkMode(act, true);
    }

    /**
     * 小米设置文字颜色
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Any failed reflective lookup, such as on a system without these MIUI classes, is printed
        // and yields false. True means setExtraFlags was invoked: the flag is always the second
        // argument, and the first is either the flag or 0 depending on darkmode.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //状态栏透明且黑色字体
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }





    /**
     * 是否是正确的主站域名
     */
    public static boolean startWithDomainList(String url) {
        // Empty url, empty config, an empty array or unparsable JSON (logged under NodeConfig) all
        // give false.
        if(TextUtils.isEmpty(url)) return  false;
        String configs = PrefsUtils.loadPrefString(WgApp.app.getApp(), "USED_DOMAIN_CONFIG", "");
        if (TextUtils.isEmpty(configs)) {
            return false;
        }
        try {
            url = stripSchemeAndUserInfo(url.replace("http://", "").replace("https://",""));
            JSONArray array = new JSONArray(configs);
            if (array.length() == 0) {
                return false;
            }
            for (int i = 0; i < array.length(); i++) {
                if (matchesDomain(url, array.getString(i), false)) {
                    return true;
                }
            }
        } catch (Exception e) {
            NLog.e("NodeConfig", e.getMessage());
        }
        return false;
    }

    /**
     * 是否包含主站域名
     */
    public static boolean containDomainList(String url) {
        if(TextUtils.isEmpty(url)) return  false;
        String configs = PrefsUtils.loadPrefString(WgApp.app.getApp(), "USED_DOMAIN_CONFIG", "");
        if (TextUtils.isEmpty(configs)) {
            return false;
        }
        try {
            // Only a leading scheme is cut here, and subdomains are allowed, so m.host.com/p
            // matches host.com.
            String address = stripSchemeAndUserInfo(url);
            JSONArray array = new JSONArray(configs);
            if (array.length() == 0) {
                return false;
            }
            for (int i = 0; i < array.length(); i++) {
                if (matchesDomain(address, array.getString(i), true)) {
                    return true;
                }
            }
        } catch (Exception e) {
            NLog.e("NodeConfig", e.getMessage());
        }
        return false;
    }

    /**
     * First '/', '?', '#' or '\\', else the length. For a.com:80/x this gives 8, so the host and
     * port end there.
     */
    private static int authorityEnd(String address) {
        for (int i = 0; i < address.length(); i++) {
            if ("/?#\\".indexOf(address.charAt(i)) >= 0) {
                return i;
            }
        }
        return address.length();
    }

    private static String stripSchemeAndUserInfo(String url) {
        String address = url;
        int schemeEnd = address.indexOf("://");
        if (schemeEnd >= 0 && schemeEnd < authorityEnd(address)) {
            address = address.substring(schemeEnd + 3);
        }
        int end = authorityEnd(address);
        int at = address.lastIndexOf('@', end - 1);
        if (at >= 0) {
            address = address.substring(at + 1);
        }
        return address;
    }

    private static boolean matchesDomain(String address, String domain, boolean allowSubdomain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        int hostEnd = authorityEnd(address);
        // Each occurrence is tried. A match must start at index 0, or, when subdomains are
        // allowed, inside the host after a '.' (or the domain begins with '.'). It must also end
        // at the host's end or before ':'. For m.host.com:8080 and host.com, index 2 follows '.'
        // and precedes ':', so it matches; myhost.com fails because 'y' precedes.
        int index = address.indexOf(domain);
        while (index >= 0) {
            boolean startOk = index == 0 || (allowSubdomain && index < hostEnd
                    && (address.charAt(index - 1) == '.' || domain.charAt(0) == '.'));
            int after = index + domain.length();
            boolean endOk = after >= hostEnd || address.charAt(after) == ':';
            if (startOk && endOk) {
                return true;
            }
            index = address.indexOf(domain, index + 1);
        }
        return false;
    }


}
