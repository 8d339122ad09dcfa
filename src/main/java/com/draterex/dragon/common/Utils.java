/*
 * Static helpers that share some static state, grouped around a few flows. Web and goods pages are
 * opened by building intents, and addParamForURL appends the common query parameters before any
 * fragment. The auto-paste flow reads the secure accessibility settings. When it sends the user to
 * the settings screen, it parks one PermissionCallback in a static field until onAutoSettingBack
 * runs it. The share flow runs in order: downloadImage queues one task per url on a three-thread
 * pool and results arrive as message 100; once local files exist, shareMultiImgCallBack orders
 * their paths, turns them into content Uris and, depending on the share type, starts WeChat,
 * starts the system chooser or shows a toast.
 */
package com.draterex.dragon.common;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.GoodsDetailActivity;
import com.draterex.dragon.activity.JSAdapter;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.service.AutoPasteService;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.viewmodel.share.ShareOption;
import com.draterex.dragon.viewmodel.share.SharePanelViewModel;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.WgJigsaw;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wguser.WgUser;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide helpers: opening web pages and goods, clipboard, dates, sizes, files and media, the
 * accessibility (auto-paste) service state, and the download-then-share flow of a goods post
 * (download the media, save it, then hand it to WeChat or another app).
 */
public class Utils {

    private static final String TAG = "Utils";

    /** GetImageWorkerThread result codes (see SaveUtils) */
    public static final int SAVE_IMAGE_SUCCESS = 1;
    public static final int SAVE_IMAGE_FAILED = 2;
    /** message what of one finished media download */
    public static final int MSG_DOWNLOAD_FINISH = 100;

    /**
     * startWechat and startFriendWxActivity put these package and screen names into an explicit
     * ComponentName, so the intent goes straight to that screen with no chooser; isInstalled
     * checks WX_PACKAGE before a share.
     */
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_SHARE_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_SHARE_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * Used only through isInstallWeBo.
     */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * Preference key for the running count kept by setABSCancelTimes.
     */
    private static final String PREF_ABS_CANCEL_TIMES = "pref_abs_cancel_times";
    /**
     * Preference key for the JSON written by insertAutoConfigData; each save replaces the previous
     * value.
     */
    private static final String PREF_AUTO_CONFIG = "pref_auto_config";

    /**
     * A shared fixed pool: at most three downloads run at once and the rest wait in the queue;
     * delTempFolderAsync runs on the same pool, so it can wait behind them.
     */
    private static final ExecutorService sDownloadExecutor = Executors.newFixedThreadPool(3);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by every caller of isFastDoubleClick, so an accepted tap anywhere opens the 800 ms
     * window for all of them.
     */
    private static long sLastClickTime;
    /**
     * Holds at most one pending action; a new isAutoServiceRunningToSetting call with toSetting
     * true replaces the old one.
     */
    private static PermissionCallback sPermissionCallback;

    // ------------------------------------------------------------------ listeners

    /**
     * 分享面板选择回调
     */
    public interface ShareOnClickListener {
        /**
         * shareType is the app id of the tapped panel item, as passed on by showShareSelectDlg.
         */
        void onClick(int shareType, ShareData shareData);
    }

    /**
     * 推荐分享方式选择回调
     */
    public interface RecommendShareListener {
        void onShare(int shareType, ShareData shareData);
    }

    /**
     * 分享结束回调(是否拉起了目标应用)
     */
    public interface ShareResultCallBack {
        /**
         * success is the value computed for each share type in shareMultiImgCallBack, not a report
         * from the target app.
         */
        void onResult(boolean success);
    }

    /**
     * 无障碍服务检查之后的回调
     */
    public interface PermissionCallback {
        void onNext();
    }

    // ------------------------------------------------------------------ web pages / goods

    /**
     * 在新的网页界面打开url
     */
    public static void openURLByNewWebview(Context context, String url) {
        openURLByNewWebview(context, url, null);
    }

    public static void openURLByNewWebview(Context context, String url, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        NLog.e(TAG, "openURLByNewWebview:" + url);
        Intent intent = new Intent(context, WebviewActivity.class);
        // Extras go in first, so the url and href values written next override any same-named keys
        // in extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("url", url);
        intent.putExtra("href", true);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带上公共参数后在新的网页界面打开
     */
    public static void openWithNewWebview(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Urls starting with http, which includes https, get the common parameters; anything else
        // is taken as a page path and expanded by UrlConfig.getPageUrl.
        openURLByNewWebview(context, url.startsWith("http") ? addParamForURL(url) : UrlConfig.getPageUrl(url));
    }

    /**
     * 应用内网页(带公共参数)
     */
    public static void openInnerWebview(Context context, String url) {
        openWithNewWebview(context, url);
    }

    /**
     * 给应用内页面url加上公共参数(已带token的不再添加)，参数放在#之前
     */
    public static String addParamForURL(String url) {
        // A url that already contains token= anywhere is returned unchanged, so calling this twice
        // does not add the parameters again.
        if (TextUtils.isEmpty(url) || url.contains("token=")) {
            return url;
        }
        String params = "client_type=android&version=" + getVersionCode()
                + "&token=" + WgUser.getUser().getToken() + UrlConfig.getParams();
        int hashIndex = url.indexOf('#');
        String base = hashIndex >= 0 ? url.substring(0, hashIndex) : url;
        String fragment = hashIndex >= 0 ? url.substring(hashIndex) : "";
        base = base + (base.contains("?") ? "&" : "?") + params;
        return base + fragment;
    }

    private static int getVersionCode() {
        try {
            Context context = WgApp.app.getApp();
            // Uses the versionCode of this app's own package; any failure gives 0 in the version
            // parameter.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 打开商品详情
     */
    public static void openGoodsDetail(Context context, String shopId, String goodsId, GoodsListBean goodsListBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        // shopId and goodsId travel as ACT_ALBUM_ID and ACT_ITEM_ID; a null goodsListBean just
        // leaves that extra out.
        intent.putExtra("ACT_ALBUM_ID", shopId);
        intent.putExtra("ACT_ITEM_ID", goodsId);
        if (goodsListBean != null) {
            intent.putExtra("goodsListBean", goodsListBean);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * H5商品详情
     */
    public static void openGoodsDetailHtml(Context context, String shopId, String goodsId, int from) {
        // from goes into the query after the route: shop 5, goods 9 and from 2 give
        // #/album/details/commodity_detail/5/9?from=2, which UrlConfig.getPageUrl then expands.
        openURLByNewWebview(context, UrlConfig.getPageUrl("#/album/details/commodity_detail/" + shopId + "/" + goodsId + "?from=" + from));
    }

    /**
     * 打开微信小程序
     */
    public static void startMiniApp(Context context, String wxAppId, String miniAppId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        if (!api.isWXAppInstalled()) {
            com.draterex.dragon.utils.ToastUtils.showShort("请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // miniAppId goes into userName, the request field that names the target mini program, and
        // the release build type is always requested.
        req.userName = miniAppId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public static boolean isLogin() {
        return WgUser.isLogin();
    }

    public static void toast(Context context, String msg) {
        com.draterex.dragon.utils.ToastUtils.showShort(msg);
    }

    /**
     * Returns true for a tap within 800 ms of the last accepted tap. The time is updated only when
     * the result is false, so taps at 0, 500 and 900 ms give false, true, false: the third tap is
     * measured against the first, which was the last one accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - sLastClickTime < 800) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    // ------------------------------------------------------------------ text / clipboard / dates

    public static void clipToBoard(Context context, String text) {
        // A null context falls back to the application context, and null text is stored as an
        // empty string.
        if (context == null) {
            context = WgApp.app.getApp();
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyText(String text) {
        clipToBoard(WgApp.app.getApp(), text);
    }

    /**
     * 剪贴板中最近的文字
     */
    public static String getRecentClipData() {
        try {
            ClipboardManager cm = (ClipboardManager) WgApp.app.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            // Every step that can be missing is checked, so no clip, an empty clip or a clip
            // without text all give "" rather than null.
            if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemCount() == 0) {
                return "";
            }
            // Only the first item is read; getText returns null for an item that holds only a Uri
            // or an intent, and that also becomes "".
            CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            // Any failure while reading the clipboard is turned into "" as well.
            return "";
        }
    }

    public static String getDateToString(long time, String pattern) {
        // A fresh SimpleDateFormat is made for each call, which avoids sharing one between
        // threads, something that class does not support.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The caller's formatter is used directly, so it must not be used by several threads at once.
     */
    public static String getDateToString(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    /**
     * 把[start,end)的文字设为color
     */
    public static SpannableString getSpecialColorString(int start, int end, String text, int color) {
        SpannableString spannable = new SpannableString(text);
        // Both ends are clamped into the text: for "abcdef" with start 4 and end 10 the span
        // covers 4 to 6, and with end below start e is raised to s, leaving the span empty; text
        // must not be null.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        spannable.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 由值找键，找不到时为null
     */
    public static Object getHashMapKey(HashMap map, Object value) {
        if (map == null || value == null) {
            return null;
        }
        // Values are compared by their toString, so an Integer 1 matches a stored "1"; when
        // several entries match, the first in HashMap iteration order wins, and that order is not
        // defined.
        String text = value.toString();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getValue() != null && e.getValue().toString().equals(text)) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * 半角转全角
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space becomes the ideographic space U+3000, and other chars below 127 move up by
            // 65248, so 'A' (65) becomes 65313, the full-width A; chars from 127 upward, including
            // CJK text, are left as they are.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * 替换中文标点为英文标点并去掉特殊字符
     */
    public static String stringFilter(String str) {
        if (str == null) {
            return null;
        }
        // replaceAll takes a regex, but these four punctuation marks are not special in regex, so
        // each is replaced literally: "【新】！" becomes "[新]!".
        return str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
    }

    /**
     * 帮卖至少可赚的金额(帮卖价与供货价之差)
     */
    public static String dealBmData(ShareData data) {
        try {
            // Missing data, a missing switchItemBean or an empty bmPrice gives "0" without any
            // parsing.
            if (data == null || data.switchItemBean == null || TextUtils.isEmpty(data.switchItemBean.bmPrice)) {
                return "0";
            }
            // Returns bmPrice itself, rounded half-up to two places with trailing zeros dropped:
            // "3.456" gives "3.46", "12.50" gives "12.5", and "10.00" gives "10" because
            // toPlainString avoids the 1E+1 form; text that is not a number throws, which becomes
            // "0".
            return new java.math.BigDecimal(data.switchItemBean.bmPrice).setScale(2, java.math.RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    // ------------------------------------------------------------------ sizes / device

    public static int dp2px(Context context, float dp) {
        // A null context falls back to the application's display density.
        float density = (context != null ? context : WgApp.app.getApp()).getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getStateBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimen by name; when nothing is found the id is
        // 0, so the height is 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void Vibrate(Activity activity, int milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // VibrationEffect exists from Android O onward; older systems use the deprecated
        // millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void diallPhone(String phoneNum, Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }

    public static boolean checkNetworkActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 网络是否较弱(无网络、或只有2G/3G移动网络)
     */
    public static boolean checkNetworkWeak(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active, connected network the link counts as weak, just as when the service
        // itself is missing.
        if (info == null || !info.isConnected()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // On M and later, weak means no capabilities or an estimated downstream bandwidth
            // under 1000 kbps, so 800 kbps is weak and 5000 is not; before M, a connected network
            // is never called weak.
            return caps == null || caps.getLinkDownstreamBandwidthKbps() < 1000;
        }
        return false;
    }

    public static boolean lackPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted, and an empty array gives false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInstallWeBo(Context context) {
        return isInstalled(context, WEIBO_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, and any
            // such exception becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ files / media

    public static void copyFile(String oldPath, String newPath) {
        File source = new File(oldPath);
        // A missing source returns silently, and no target file is created.
        if (!source.exists()) {
            return;
        }
        File target = new File(newPath);
        // Missing parent directories of the target are created first; otherwise opening the output
        // stream would fail.
        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        // try-with-resources closes both streams even on failure; an IOException is only printed,
        // so the caller cannot tell a failed copy from a successful one.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete removes a directory only when it is
        // empty.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    delFile(child);
                }
            }
        }
        file.delete();
    }

    public static void delFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            delFile(new File(path));
        }
    }

    /**
     * 后台删除分享临时文件
     */
    public static void delTempFolderAsync() {
        sDownloadExecutor.execute(WgFileSave::deleteTempFile);
    }

    /**
     * 路径或url中的文件名(去掉参数)
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    public static boolean checkPngImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only the name is compared, lower-cased with Locale.ROOT, so "IMG.PNG?x=1" counts as png
        // while a png file without that extension does not.
        String lower = getFileName(path).toLowerCase(Locale.ROOT);
        return lower.endsWith(".png");
    }

    public static boolean saveBitmapToFile(String path, Bitmap bitmap) {
        // Defaults to JPEG at quality 100, which drops any transparency.
        return saveBitmapToFile(path, bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    public static boolean saveBitmapToFile(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Parent directories are created first so the stream can open; the result of compress is
        // returned, and false is also returned for a null bitmap, an empty path or an IOException.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote http and https sources go through the overload that takes a headers map,
            // empty here, while local paths use the plain overload.
            if (videoPath.startsWith("http")) {
                retriever.setDataSource(videoPath, new HashMap<>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Any failure, including a null videoPath reaching startsWith, is caught and gives
            // null, and release runs in finally either way.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 通知相册有新文件
     */
    public static void updateGallery(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Passes null MIME types and no callback: the scan is started, and this method does not
        // wait for it to finish.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * 把视频插入相册
     */
    public static Uri updateVideo(String path, boolean autoDelete) {
        return insertVideo(path, autoDelete);
    }

    public static Uri insertVideo(String path, boolean autoDelete) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return MediaUtils.getVideoUri(path, autoDelete);
    }

    /**
     * 分享视频时使用的临时封面图
     */
    public static Uri getShareTempImageUri() {
        // Only builds the Uri for cache/share_temp.jpg; the file is not written here, so the
        // caller must create it before sharing.
        File file = new File(WgApp.app.getApp().getCacheDir(), "share_temp.jpg");
        return toShareUri(WgApp.app.getApp(), file);
    }

    private static Uri toShareUri(Context context, File file) {
        try {
            // The authority is the package name plus ".provider"; if FileProvider rejects the
            // file, for example one outside its configured paths, a plain file Uri is returned
            // instead.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    public static LocalMedia createLocalMedialImg(String url) {
        LocalMedia media = new LocalMedia(url, 0, 0, "");
        // Images use 0 both in the constructor's third argument and in setType, while
        // createLocalMedialVideo uses 1 in both places.
        media.setType(0);
        return media;
    }

    public static LocalMedia createLocalMedialVideo(String url) {
        // Defaults to an empty thumbnail, a duration of 0 and not a photograph.
        return createLocalMedialVideo(url, "", 0, false);
    }

    public static LocalMedia createLocalMedialVideo(String url, String thumb, long duration, boolean isPhotograph) {
        LocalMedia media = new LocalMedia(url, duration, 1, "");
        media.setType(1);
        media.setVideoThumb(thumb);
        media.setIs_photograph(isPhotograph);
        return media;
    }

    /**
     * 可替换的图片(来自已发布商品)
     */
    public static LocalMedia createReplaceableMedialImg(String url, String albumId, String itemId, boolean isMyAlbum, boolean isPhotograph) {
        LocalMedia media = createLocalMedialImg(url);
        media.setIs_photograph(isPhotograph);
        return media;
    }

    public static LocalMedia createReplaceableMedialImg(String url, String albumId, String itemId, boolean isMyAlbum,
                                                        boolean isPhotograph, int num, String uri) {
        LocalMedia media = createReplaceableMedialImg(url, albumId, itemId, isMyAlbum, isPhotograph);
        media.setNum(num);
        media.setUri(uri);
        return media;
    }

    /**
     * 在图片右下角画上水印文字
     */
    public static Bitmap waterMarkToImage(List<WatermarkBean> beans, int watermarkType, String tag, Bitmap bitmap) {
        if (bitmap == null || beans == null || beans.isEmpty()) {
            return bitmap;
        }
        // Non-empty contents are joined with single spaces into one line, so "A", null and "B"
        // give "A B"; if nothing remains, the input bitmap is returned unchanged.
        StringBuilder text = new StringBuilder();
        for (WatermarkBean bean : beans) {
            if (bean != null && !TextUtils.isEmpty(bean.content)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(bean.content);
            }
        }
        if (text.length() == 0) {
            return bitmap;
        }
        // Draws on a mutable ARGB_8888 copy, so the caller's bitmap is left untouched and may even
        // be immutable.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        // The text size scales with the image: a width of 1200 gives 50 px, and narrow images keep
        // at least 16 px.
        paint.setTextSize(Math.max(16f, result.getWidth() / 24f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float textWidth = paint.measureText(text.toString());
        float margin = paint.getTextSize() / 2;
        // The baseline sits one margin, half the text size, above the bottom, and the text ends
        // one margin from the right edge: width 1200 with 50 px text puts it at x = 1175 −
        // textWidth and y = height − 25.
        canvas.drawText(text.toString(), result.getWidth() - textWidth - margin, result.getHeight() - margin, paint);
        return result;
    }

    // ------------------------------------------------------------------ accessibility (auto paste)

    /**
     * 自动粘贴的无障碍服务是否已开启
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // ACCESSIBILITY_ENABLED must be 1 before the list of enabled services is even read.
            int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            if (enabled != 1) {
                return false;
            }
            String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(services)) {
                return false;
            }
            String service = context.getPackageName() + "/" + AutoPasteService.class.getName();
            // Both flattened forms of the service name are matched against the colon-separated
            // list, ignoring case: with package p and class p.service.AutoPasteService, the forms
            // are p/p.service.AutoPasteService and p/.service.AutoPasteService.
            String shortService = context.getPackageName() + "/." + AutoPasteService.class.getName().substring(context.getPackageName().length() + 1);
            for (String item : services.split(":")) {
                if (item.equalsIgnoreCase(service) || item.equalsIgnoreCase(shortService)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 服务开启时启动自动粘贴服务；needSetting为true且未开启时打开无障碍设置
     */
    public static void checkAutoServiceAndStart(boolean needSetting) {
        Context context = WgApp.app.getApp();
        if (isAccessibilitySettingsOn(context)) {
            try {
                // startService can throw, for example when the app is not allowed to start
                // services at that moment, and the failure is only printed.
                context.startService(new Intent(context, AutoPasteService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (needSetting) {
            // Reached only with the service off; when needSetting is false, nothing happens at
            // all.
            openAccessibilitySetting(context);
        }
    }

    /**
     * 自动粘贴服务是否已开启。未开启时: toSetting为true则打开无障碍设置，从设置返回后(BaseActivity.isAutoSetting)
     * 由onAutoSettingBack继续callback；toSetting为false则直接继续callback。
     *
     * @return 服务已开启(调用方直接继续)
     */
    public static boolean isAutoServiceRunningToSetting(boolean toSetting, PermissionCallback callback) {
        if (isAccessibilitySettingsOn(WgApp.app.getApp())) {
            return true;
        }
        if (toSetting) {
            // The callback is parked before leaving for settings, and the settings screen is
            // opened with NEW_TASK from the application context.
            sPermissionCallback = callback;
            BaseActivity.setAutoSetting(true);
            openAccessibilitySetting(WgApp.app.getApp());
        } else if (callback != null) {
            callback.onNext();
        }
        // false is returned on both paths, and with toSetting false the callback has already run
        // synchronously, so a caller must not also continue when it gets false.
        return false;
    }

    /**
     * 从无障碍设置返回: 服务已开启时继续等待中的操作
     */
    public static void onAutoSettingBack() {
        PermissionCallback callback = sPermissionCallback;
        // The field is cleared before the callback runs, so a parked action runs at most once; if
        // the service is still off, the action is dropped, not retried.
        sPermissionCallback = null;
        if (callback != null && isAccessibilitySettingsOn(WgApp.app.getApp())) {
            callback.onNext();
        }
    }

    /**
     * Drops a parked action without running it.
     */
    public static void releasePermissionCallback() {
        sPermissionCallback = null;
    }

    private static void openAccessibilitySetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // On a device without the accessibility settings screen, the failure is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 打开本应用的设置页(用于设置自启动)
     */
    public static void gotoAutoStartSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 记录用户取消开启自动粘贴的次数；reset为true时清零
     */
    public static void setABSCancelTimes(boolean reset) {
        Context context = WgApp.app.getApp();
        // Reads, adds one and writes back, so a stored 2 becomes 3; reset writes 0 instead.
        int times = reset ? 0 : PrefsUtils.loadPrefInt(context, PREF_ABS_CANCEL_TIMES, 0) + 1;
        PrefsUtils.savePrefInt(context, PREF_ABS_CANCEL_TIMES, times);
    }

    /**
     * 保存自动粘贴配置
     */
    public static void insertAutoConfigData(boolean autoPaste, boolean autoSelect, String config) {
        Context context = WgApp.app.getApp();
        Map<String, Object> map = new HashMap<>();
        map.put("autoPaste", autoPaste);
        map.put("autoSelect", autoSelect);
        map.put("config", config);
        // The three values are stored together as one JSON string under PREF_AUTO_CONFIG,
        // replacing the previous save.
        PrefsUtils.savePrefString(context, PREF_AUTO_CONFIG, JSON.toJSONString(map));
    }

    // ------------------------------------------------------------------ share flow

    /**
     * 下载分享内容中选择的图片(或视频)，每个完成后向handler发送what 100
     */
    public static void downloadImage(ShareData shareData, Handler handler, int shareType) {
        if (shareData == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        // The video is fetched for type 1, or for type 4 once downloadStatus is
        // DOWNLOAD_STATUS_IMAGE_FINISH; every other case uses the selected image urls.
        boolean video = shareData.type == 1 || (shareData.type == 4 && shareData.downloadStatus == ShareData.DOWNLOAD_STATUS_IMAGE_FINISH);
        if (video) {
            if (!TextUtils.isEmpty(shareData.videoURL)) {
                urls.add(shareData.videoURL);
            }
        } else if (shareData.mSelectedImg != null) {
            urls.addAll(shareData.mSelectedImg);
        }
        // Both counters start at the number of urls, duplicates included, and each url in the list
        // gets its own download task.
        shareData.downloadImgNum = urls.size();
        shareData.downloadCount = urls.size();
        if (urls.isEmpty()) {
            Message message = handler.obtainMessage(MSG_DOWNLOAD_FINISH);
            Bundle data = new Bundle();
            data.putInt("code", 0);
            message.setData(data);
            // With nothing to fetch, one message with code 0 is sent at once, and downloadImgNum
            // is set to 1 to match that single message.
            shareData.downloadImgNum = 1;
            handler.sendMessage(message);
            return;
        }
        Context context = WgApp.app.getApp();
        // Tasks run on the three-thread pool, so they need not finish in url order; getLocalPaths
        // later restores the selection order from pathMap.
        for (String url : urls) {
            sDownloadExecutor.execute(new GetImageWorkerThread(context, shareData, handler, shareType, url, 0, false));
        }
    }

    /**
     * 单个文件下载完成
     */
    public static void sendMessageDownloadOK(Handler handler, String filePath, String url) {
        if (handler == null) {
            return;
        }
        // The handler reads this message layout: name is the local path, url is the source, code
        // is SAVE_IMAGE_SUCCESS and what is MSG_DOWNLOAD_FINISH; the empty case in downloadImage
        // sends code 0 without name or url.
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("name", filePath);
        data.putString("url", url);
        data.putInt("code", SAVE_IMAGE_SUCCESS);
        message.what = MSG_DOWNLOAD_FINISH;
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * 一个文件的下载结果: 记录后在全部完成时保存并回调
     */
    public static void saveImage(Activity activity, ShareData shareData, Map<String, String> pathMap, Handler handler,
                                 Message msg, int shareType, Thread checkShareThread, boolean forceSave, IJsHandler.ICallBack callBack) {
        WgFileSave.saveImage(shareData, pathMap, handler, msg, shareType, checkShareThread, forceSave, callBack);
    }

    /**
     * 下载的文件按选择顺序排列的本地路径
     */
    private static ArrayList<String> getLocalPaths(ShareData data, Map<String, String> pathMap) {
        ArrayList<String> paths = new ArrayList<>();
        if (pathMap == null) {
            return paths;
        }
        // The result is ordered as the selected images in selection order, then the video, then
        // any other stored paths, skipping duplicates and urls without a path: selection [u2, u1],
        // video v and map {u1:/a, u2:/b, v:/c, x:/d} give [/b, /a, /c, /d].
        if (data != null && data.mSelectedImg != null) {
            for (String url : data.mSelectedImg) {
                String path = pathMap.get(url);
                if (!TextUtils.isEmpty(path) && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        if (data != null && !TextUtils.isEmpty(data.videoURL)) {
            String path = pathMap.get(data.videoURL);
            if (!TextUtils.isEmpty(path) && !paths.contains(path)) {
                paths.add(path);
            }
        }
        // This last pass picks up paths whose url is neither selected nor the video; HashMap order
        // leaves their order among themselves undefined.
        for (String path : pathMap.values()) {
            if (!TextUtils.isEmpty(path) && !paths.contains(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    public static ArrayList<Uri> getUriListForImages(Activity activity, ShareData data, boolean onlyFirst, Map<String, String> pathMap) {
        // A null activity falls back to the application context for the FileProvider call.
        Context context = activity != null ? activity : WgApp.app.getApp();
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : getLocalPaths(data, pathMap)) {
            uris.add(toShareUri(context, new File(path)));
            // With onlyFirst, the loop stops after the first Uri, so the list holds zero or one
            // item.
            if (onlyFirst) {
                break;
            }
        }
        return uris;
    }

    /**
     * 多图分享: 填充intent的图片并启动
     */
    public static void handleMoreShareImage(Activity activity, Intent intent, ShareData data, Map<String, String> pathMap) {
        ArrayList<Uri> uris = getUriListForImages(activity, data, false, pathMap);
        // A single file goes as ACTION_SEND with one stream; any other count, zero included, uses
        // ACTION_SEND_MULTIPLE with the list.
        if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("image/*");
        // The read grant lets the receiving app open the content Uris produced by FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (data != null && !TextUtils.isEmpty(data.title)) {
            intent.putExtra(Intent.EXTRA_TEXT, data.title);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can take the intent, a toast is shown instead of the exception
            // propagating.
            com.draterex.dragon.utils.ToastUtils.showShort("未找到可分享的应用");
        }
    }

    /**
     * 系统分享
     */
    public static void shareMore(Activity activity, ShareData data, boolean onlyFirst, Map<String, String> pathMap) {
        Intent intent = new Intent();
        ArrayList<Uri> uris = getUriListForImages(activity, data, onlyFirst, pathMap);
        // With no files, only the title is offered as plain text through a chooser, and null data
        // gives empty text.
        if (uris.isEmpty()) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, data == null ? "" : data.title);
            activity.startActivity(Intent.createChooser(intent, "分享"));
            return;
        }
        handleMoreShareImage(activity, intent, data, pathMap);
    }

    /**
     * 把图片分享到微信好友(toCircle为false)或朋友圈
     */
    private static boolean startWechat(Context context, ShareData data, ArrayList<Uri> uris, boolean toCircle) {
        // Stops with a toast when the WeChat package is not found.
        if (!isInstalled(context, WX_PACKAGE)) {
            com.draterex.dragon.utils.ToastUtils.showShort("请先安装微信");
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(WX_PACKAGE, toCircle ? WX_SHARE_TIMELINE_UI : WX_SHARE_FRIEND_UI));
        // Only data.type 1 uses the video MIME type; every other type, including 4, is sent as
        // image.
        boolean video = data != null && data.type == 1;
        if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(video ? "video/*" : "image/*");
        // The title goes into the Kdescription extra only for the timeline screen, so friend
        // shares carry only the files.
        if (toCircle && data != null && !TextUtils.isEmpty(data.title)) {
            intent.putExtra("Kdescription", data.title);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            // true only means startActivity returned without throwing, not that anything was
            // actually sent.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void startFriendWxActivity(MediaUtils.MediaResultBean mediaBean, Intent intent, Activity activity) {
        if (activity == null || mediaBean == null) {
            return;
        }
        // The caller supplies the intent, so its type and other extras are kept; this method sets
        // only the target screen, the action, the streams and the read grant.
        intent.setComponent(new ComponentName(WX_PACKAGE, WX_SHARE_FRIEND_UI));
        if (mediaBean.uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, mediaBean.uris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaBean.uris);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, not only a missing app, shows the install prompt.
            com.draterex.dragon.utils.ToastUtils.showShort("请先安装微信");
        }
    }

    /**
     * 下载完成后的分享: 按分享类型把文件交给对应应用。返回是否拉起了微信。
     */
    public static boolean shareMultiImgCallBack(int shareType, ShareData data, Map<String, String> pathMap, boolean isShare) {
        return shareMultiImgCallBack(shareType, data, pathMap, isShare, null);
    }

    public static boolean shareMultiImgCallBack(int shareType, ShareData data, Map<String, String> pathMap, boolean isShare, ShareResultCallBack callBack) {
        Activity activity = BaseActivity.topActivity();
        Context context = activity != null ? activity : WgApp.app.getApp();
        boolean wx = false;
        boolean success;
        if (data != null && !TextUtils.isEmpty(data.title)) {
            // The title is copied before the branch, so it is on the clipboard for the user to
            // paste whichever target opens.
            copyText(data.title);
        }
        switch (shareType) {
            case 101:
                // 101 goes to the friend screen, and 102, 124, 136, 137 and 138 go to the timeline
                // screen; in both cases success and the return value are whatever startWechat
                // reported.
                success = wx = startWechat(context, data, getUriListForImages(activity, data, false, pathMap), false);
                break;
            case 102:
            case 124:
            case 136:
            case 137:
            case 138:
                success = wx = startWechat(context, data, getUriListForImages(activity, data, false, pathMap), true);
                break;
            case 103:
                // 103 starts no app: success only means that at least one local path exists, and
                // in that case the saved toast is shown.
                success = !getLocalPaths(data, pathMap).isEmpty();
                if (success) {
                    com.draterex.dragon.utils.ToastUtils.showShort("已保存到相册");
                }
                break;
            default:
                // Any other type needs a top activity for the system share; without one, success
                // is false.
                if (activity != null) {
                    shareMore(activity, data, false, pathMap);
                    success = true;
                } else {
                    success = false;
                }
                break;
        }
        if (callBack != null) {
            callBack.onResult(success);
        }
        // Returns only whether WeChat was started, so 103 and the default branch return false even
        // when they succeed; callBack receives success instead.
        return wx;
    }

    /**
     * 多图分享(不经过保存)，返回是否拉起了微信
     */
    public static boolean shareMultiImg(int shareType, ShareData data, Map pathMap, boolean isShare, ShareResultCallBack callBack) {
        // The raw Map is cast unchecked to Map<String, String> and passed on unchanged.
        return shareMultiImgCallBack(shareType, data, (Map<String, String>) pathMap, isShare, callBack);
    }

    /**
     * 分享给微信好友(保存后)。返回是否拉起了微信。
     */
    public static boolean shareToWechatFriendsAndSave(int shareType, ShareData shareData, ShareData backShareData, boolean joinTheme, Map<String, String> pathMap) {
        // shareData wins when both are given, and with both null nothing happens and false is
        // returned.
        ShareData data = shareData != null ? shareData : backShareData;
        if (data == null) {
            return false;
        }
        if (pathMap == null) {
            // A null map becomes an empty one, so no local paths are found.
            pathMap = new HashMap<>();
        }
        // shareType passes through unchanged, so a timeline or other type is handled by that
        // type's branch rather than sent to friends.
        return shareMultiImgCallBack(shareType, data, pathMap, true);
    }

    public static boolean shareToWechatCircle(Activity activity, ShareData data, boolean onlyText, Map<String, String> pathMap, ArrayList<Uri> uris) {
        // Given uris are used as they are; otherwise onlyText yields an empty list, and in the
        // remaining case the local files are collected.
        ArrayList<Uri> list = uris != null ? uris : (onlyText ? new ArrayList<>() : getUriListForImages(activity, data, false, pathMap));
        if (list.isEmpty()) {
            // An empty list falls back to a text-only timeline share and reports true without
            // checking the outcome.
            shareTextToWxCircle(data);
            return true;
        }
        return startWechat(activity != null ? activity : WgApp.app.getApp(), data, list, true);
    }

    /**
     * 只分享文字到朋友圈
     */
    public static void shareTextToWxCircle(ShareData data) {
        if (data == null) {
            return;
        }
        com.draterex.dragon.common.share.ShareUtils.shareTextWxCircle(data.title);
    }

    /**
     * 直接把海报(已选的第一张图)分享到朋友圈
     */
    public static void shareDirectWXCirclePoster(ShareData data) {
        if (data == null || data.mSelectedImg == null || data.mSelectedImg.isEmpty()) {
            return;
        }
        // The first selected entry is passed on as the path as it stands, with no download or
        // existence check here.
        String path = data.mSelectedImg.get(0);
        com.draterex.dragon.common.share.ShareUtils.shareImageWxCircle(data.title, path);
    }

    /**
     * 使用上次的分享方式直接分享
     */
    public static void doRecommonShare(int shareType, ShareData data, Activity activity, RecommendShareListener listener) {
        // Nothing is shared here: the listener receives the share type and the data and does the
        // work.
        if (listener != null) {
            listener.onShare(shareType, data);
        }
    }

    /**
     * 显示分享面板
     */
    public static BaseDialog showShareSelectDlg(Activity activity, Handler handler, boolean needEdit, boolean isImg,
                                                ShareOnClickListener listener, boolean intercept, ShareData data,
                                                ArrayList<Integer> exceptItem) {
        return showShareSelectDlg(activity, handler, needEdit, isImg, listener, intercept, data, exceptItem, false);
    }

    public static BaseDialog showShareSelectDlg(Activity activity, Handler handler, boolean needEdit, boolean isImg,
                                                ShareOnClickListener listener, boolean intercept, ShareData data,
                                                ArrayList<Integer> exceptItem, boolean fromShareActivity) {
        // Returns null when the activity is missing or finishing or when there is no data, so
        // callers must check before using the dialog.
        if (activity == null || activity.isFinishing() || data == null) {
            return null;
        }
        if (fromShareActivity) {
            // Sets the flag on the caller's own ShareData object, so it stays set after the dialog
            // closes.
            data.mIsFromShareActivity = true;
        }
        BaseDialog<SharePanelViewModel> dialog = new BaseDialog<SharePanelViewModel>(activity) {
            @Override
            public SharePanelViewModel initViewModel() {
                // The data goes in twice: as a JSON snapshot taken when the view model is built,
                // and as the live object through setPanelData.
                ShareOption option = new ShareOption.Builder()
                        .setContext(activity)
                        .setData(JSON.toJSONString(data))
                        .setHandler(handler)
                        .setNeedEdit(needEdit)
                        .isImg(isImg)
                        .setExceptItem(exceptItem)
                        .setInterceptDefaultEvent(intercept)
                        .setPanelData(data)
                        .setSharePanelItemClickListener((bean, panelData, v) -> {
                            if (listener != null) {
                                // The tapped item's app id becomes the share type, and the panel's
                                // data is preferred over the original whenever it is not null.
                                listener.onClick(bean.getAppId(), panelData != null ? panelData : data);
                            }
                        })
                        .build();
                return new SharePanelViewModel(option);
            }
        };
        // The dialog is placed at the bottom with full width but is not shown here; the caller
        // must show it.
        dialog.setGravity(Gravity.BOTTOM).setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 视频分享的落地页链接
     */
    public static String getVideoLink(boolean isMyAlbum, String selfShopId, String selfGoodsId, String shopId, String goodsId, String type) {
        // Each own id is chosen separately, when isMyAlbum is true or the other id is empty:
        // isMyAlbum false, shopId "s1" and goodsId "" give shop s1 with selfGoodsId; an empty type
        // adds no query, and otherwise ?type= follows the ids.
        String shop = isMyAlbum || TextUtils.isEmpty(shopId) ? selfShopId : shopId;
        String goods = isMyAlbum || TextUtils.isEmpty(goodsId) ? selfGoodsId : goodsId;
        return UrlConfig.getPageUrl("#/album/details/commodity_detail/" + shop + "/" + goods + (TextUtils.isEmpty(type) ? "" : "?type=" + type));
    }

    /**
     * 分享链接需要的数据(没有链接时生成商品详情链接)
     */
    public static void setH5LinkData(ShareData data) {
        // An existing link is kept; only an empty link is replaced by the goods-detail link, which
        // is built with no type.
        if (data == null || !TextUtils.isEmpty(data.link)) {
            return;
        }
        data.link = getVideoLink(data.isMyAlbum, data.selfShopId, data.selfGoodsId, data.album_id, data.item_id, null);
    }

    /**
     * 海报/反折叠选项
     */
    public static JigsawOption getJigsawOption(ShareData data, boolean isSave) {
        ArrayList<String> images = new ArrayList<>();
        if (data != null && data.mSelectedImg != null) {
            images.addAll(data.mSelectedImg);
        }
        // Null data gives an empty image list, an empty title, no video and share type 0; the
        // image list is a copy, so later changes to mSelectedImg do not reach the option.
        return WgJigsaw.with()
                .setMediaPaths(images)
                .setShareTitle(data == null ? "" : data.title)
                .setHasVideo(data != null && data.hasVideo())
                .setVideoUrl(data == null ? null : data.videoURL)
                .setAlbumId(data == null ? null : data.album_id)
                .setItemId(data == null ? null : data.item_id)
                .setShareType(data == null ? 0 : data.shareType)
                .setPoster(isSave);
    }

    /**
     * 记录一次分享(分享方式、时间)
     */
    public static void insertShareConfigData(ShareData data, int shareType, int count) {
        insertShareConfigDataWithVideo(data, shareType, count, null);
    }

    public static void insertShareConfigDataWithVideo(ShareData data, int shareType, int count, String videoPath) {
        Context context = WgApp.app.getApp();
        Map<String, Object> map = new HashMap<>();
        map.put("shareType", shareType);
        map.put("count", count);
        map.put("time", System.currentTimeMillis());
        if (data != null) {
            map.put("item_id", data.item_id);
            map.put("album_id", data.album_id);
        }
        if (videoPath != null) {
            map.put("video", videoPath);
        }
        // Only the latest share is kept: every call overwrites the single pref_last_share_config
        // value with a JSON map of the type, the count, the current time, the ids when data exists
        // and the video path when one is given.
        PrefsUtils.savePrefString(context, "pref_last_share_config", JSON.toJSONString(map));
    }

    /**
     * 分享结束后关闭底部的编辑页(若它在栈底之上)
     */
    public static void finishShareActivityIfHasBottom() {
        Activity top = BaseActivity.topActivity();
        Activity bottom = BaseActivity.bottomActivity();
        // The check compares class names as strings; the top page is finished only when it is that
        // class and is not the same object as BaseActivity.bottomActivity(), so a lone page is
        // never closed.
        if (top != null && top != bottom && top.getClass().getName().equals("com.draterex.dragon.activity.ShareActivity")) {
            top.finish();
        }
    }

    /**
     * 是否开启了水印
     */
    public static boolean isHasWatermark() {
        return WgFileSave.isOpenWaterMark();
    }

    /**
     * 是否使用旧的分享方式(微信朋友圈不带文字)
     */
    public static boolean isOldShareWay() {
        return ServiceAppConfig.checkShareOldMethod(false);
    }

    /**
     * 刷新VIP信息(由服务端返回的vip_object决定)
     */
    public static void initVipObject(boolean refresh) {
        // Builds a loader around GetVipObjectProvider with the refresh flag and starts it; nothing
        // is returned or awaited here.
        new com.draterex.base.http.JsonLoader(new com.draterex.dragon.userProvider.GetVipObjectProvider(refresh)).load();
    }

    /**
     * 给分享文案拼上图片文字(写在图片下方)，路径原地替换
     */
    public static void addTextToBitmapByPaths(ShareData data, ArrayList<String> paths) {
        if (data == null || paths == null || TextUtils.isEmpty(data.title)) {
            return;
        }
        for (String path : paths) {
            // Each file is decoded fully into memory, and files that cannot be decoded are
            // skipped.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                continue;
            }
            // waterMarkToImage draws the title as one text line at the bottom right, on a copy of
            // the decoded image.
            WatermarkBean bean = new WatermarkBean(0, 0, data.title, "#FFFFFF");
            List<WatermarkBean> list = new ArrayList<>();
            list.add(bean);
            Bitmap result = waterMarkToImage(list, 0, "text", bitmap);
            // The result overwrites the same path, as PNG when the name ends in .png and as JPEG
            // quality 100 otherwise, so transparency survives only for png files.
            saveBitmapToFile(path, result, checkPngImage(path) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100);
        }
    }
}
