package com.draterex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.framework.log.NLog;
import com.draterex.dragon.Constants;
import com.elronor.wguser.WgUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen sizes, activity checks and the url rules of the in-app browser (which site a page is
 * from, the goods id of a third-party page, thumbnails of images).
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};
    /** "x.jpg_400x400.jpg" / "x.jpg_.webp": a site thumbnail made from the image x.jpg. */
    private static final Pattern THUMB_SUFFIX = Pattern.compile("(?i)(\\.(jpg|jpeg|png|webp|gif))_[^/]*$");
    /** Image processing parameters of the app's image host. */
    private static final Pattern PROCESS_QUERY = Pattern.compile("\\?(imageView2|imageMogr2)/.*$");
    private static final String SMALL_THUMB = "?imageView2/2/w/300/h/300";

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics;
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True for a tablet-sized screen. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isActivityValid(Context context) {
        return isActivityValid(context, TAG);
    }

    /** False when the context's activity is gone (finishing or destroyed); tag names the caller in the log. */
    public static boolean isActivityValid(Context context, String tag) {
        if (context == null) {
            NLog.e(tag, "context is null");
            return false;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            NLog.e(tag, "activity is finishing or destroyed");
            return false;
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isOverlayPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /** Draws the activity under a transparent status bar with dark icons. */
    public static void initImmersionBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Takes a new token from a server reply that carries one. */
    public static void refreshToken(JSONObject obj) {
        if (obj == null) {
            return;
        }
        String token = obj.optString("token");
        if (!TextUtils.isEmpty(token) && !"null".equals(token)) {
            WgUser.updateToken(token);
        }
    }

    /** The path part of a url or file uri, to compare addresses whatever host or scheme they have. */
    public static String getPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = Uri.parse(url).getPath();
        return TextUtils.isEmpty(path) ? url : path;
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String transformationDate(long timeMs) {
        long seconds = Math.max(0, timeMs / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A page of the app's own sites (the domains the server configures). */
    public static boolean isInnerURL(String url) {
        return com.draterex.dragon.utils.CommonUtils.startWithDomainList(url);
    }

    /** A page on a sub-domain of the app's own sites. */
    public static boolean isInnerThirdURL(String url) {
        return !isInnerURL(url) && com.draterex.dragon.utils.CommonUtils.containDomainList(url);
    }

    /** The album (shop) home page of the H5 site. */
    public static boolean isAlbumHomePage(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("album/personal") || url.contains("#/home"));
    }

    /** The album registration page of the H5 site. */
    public static boolean isAlbumRegPage(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("#/register") || url.contains("album/register") || url.contains("/reg?"));
    }

    /** Which site a page is from (Constants.SOURCE_TYPE_*). */
    public static int getCurURLSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return Constants.SOURCE_TYPE_OTHER;
        }
        String host = host(url);
        if (isInnerURL(url)) {
            return Constants.SOURCE_TYPE_OWN;
        } else if (host.endsWith("1688.com")) {
            return Constants.SOURCE_TYPE_ALI;
        } else if (host.endsWith("tmall.com")) {
            return Constants.SOURCE_TYPE_TMALL;
        } else if (host.endsWith("taobao.com")) {
            return Constants.SOURCE_TYPE_TAOBAO;
        } else if (host.endsWith("weibo.com") || host.endsWith("weibo.cn")) {
            return Constants.SOURCE_TYPE_WEIBO;
        } else if (host.endsWith("qzone.qq.com")) {
            return Constants.SOURCE_TYPE_QQ_ZONE;
        } else if (host.endsWith("baidu.com")) {
            return Constants.SOURCE_TYPE_BAIDU;
        } else if (host.endsWith("yupoo.com")) {
            return Constants.SOURCE_TYPE_YUPOO;
        }
        return Constants.SOURCE_TYPE_OTHER;
    }

    /** The goods id of a 1688 offer page (…/offer/ID.html) or a Taobao/Tmall item page (id=ID); null when none. */
    public static String getThirdIDbyURL(int sourceType, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (sourceType == Constants.SOURCE_TYPE_ALI) {
            Matcher matcher = Pattern.compile("/offer/(\\d+)\\.html").matcher(url);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        Matcher matcher = Pattern.compile("[?&](id|itemId|item_id|offerId)=(\\d+)").matcher(url);
        return matcher.find() ? matcher.group(2) : null;
    }

    private static String host(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host.toLowerCase(Locale.US);
    }

    /** The registrable domain of a url's host, e.g. "example.com" for "m.shop.example.com". */
    public static String getTopDomain(String url) {
        String host = host(url);
        String[] labels = host.split("\\.");
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /** True when the url is an image: a known image suffix, or one of the extra suffixes given. */
    public static boolean isImgURL(String url, String[] suffixes) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        if (suffixes != null) {
            for (String suffix : suffixes) {
                if (!TextUtils.isEmpty(suffix) && path.endsWith(suffix.trim().toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The full image behind a site thumbnail ("x.jpg_400x400.jpg" gives "x.jpg"); a scheme-less
     * "//host/x.jpg" takes the scheme of the page it is on.
     */
    public static String filterImgLabelURL(String imgUrl, String pageUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        String url = imgUrl;
        if (url.startsWith("//")) {
            String scheme = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getScheme();
            url = (TextUtils.isEmpty(scheme) ? "https" : scheme) + ":" + url;
        }
        return THUMB_SUFFIX.matcher(url).replaceFirst("$1");
    }

    /** The large image: thumbnail suffixes and processing parameters removed. */
    public static String getThumbnail_large(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        return PROCESS_QUERY.matcher(filterImgLabelURL(url, null)).replaceFirst("");
    }

    /** A small thumbnail of a remote image (from the image host); local paths stay as they are. */
    public static String getThumbnail_small(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("http") || path.contains("?")) {
            return path;
        }
        return path + SMALL_THUMB;
    }

    public static List<String> changeToBigImg(List<String> urls) {
        List<String> result = new ArrayList<>();
        if (urls == null) {
            return result;
        }
        for (String url : urls) {
            result.add(getThumbnail_large(url));
        }
        return result;
    }
}
