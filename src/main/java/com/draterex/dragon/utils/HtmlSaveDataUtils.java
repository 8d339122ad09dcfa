/*
 * Decides how a WebView request is answered. It can be served from an unpacked offline H5 package
 * on disk, from a local image file decoded through Glide, or from a connection opened to an
 * HttpDNS-resolved IP; otherwise null is returned and the WebView loads the URL itself.
 * handleWebResourceResponseNew is the main router: it decodes the URL, reads the h5_offline_switch
 * preference and hands off to getResourceResponse, handleLocalImage or an asynchronous config
 * request. getResourceResponse maps a relative path to a package folder saved in preferences,
 * checks it with isInsideFolder and passes the full path to getWebResourceResponse. The remaining
 * helpers build download records and split resource file names into a name and a hash.
 */
package com.draterex.dragon.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.draterex.base.http.HttpDnsHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GetApkBean;
import com.draterex.dragon.download.db.TransferFileModel;
import com.draterex.dragon.download.html.HtmlModel;
import com.draterex.logger.Logger;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Function: 保存数据工具类
 */

public class HtmlSaveDataUtils {
    /**
     * Overwritten by each handleWebResourceResponseNew call and read only by
     * getWebResourceResponse to log elapsed milliseconds, so it never changes what is returned.
     */
    private static long startTime;
    public final static String TAG = HtmlSaveDataUtils.class.getSimpleName();

    /**
     * Takes a raw URL string and handles only http or https URLs that contain .css or end in .png,
     * .jpg or .jif. For these it fetches the resource itself so the host can be swapped for an
     * HttpDNS address. Every other case, and any MalformedURLException or IOException, yields null
     * so the WebView loads the URL normally.
     */
    public static Object handleIpResponseOld(String url) {
        if (!TextUtils.isEmpty(url)) {
            // getScheme returns null for a scheme-less string, and the trim on the next line would
            // then throw.
            if (Uri.parse(url).getScheme() == null) return null;
            String scheme = Uri.parse(url).getScheme().trim();
            Logger.d("url b: " + url);
            if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                //拦截css和图片文件
                if (url.contains(".css") || url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jif")) {
                    try {
                        URL fixedUrl = new URL(url);
                        URLConnection conn = fixedUrl.openConnection();//open a url connection

                        String ips = HttpDnsHelper.getAddrByName(fixedUrl.getHost());
                        if (ips != null) {
                            Logger.d("HttpDns ips are: " + ips + " for host: " + fixedUrl.getHost());
                            // HttpDnsHelper may return several addresses joined by semicolons;
                            // only the text before the first one is used, so A;B gives A.
                            String firstIp = (ips.contains(";")) ? ips.substring(0, ips.indexOf(";")) : ips;
                            // replaceFirst swaps only the first occurrence of the host text, which
                            // is the authority part of the URL.
                            String newUrl = url.replaceFirst(fixedUrl.getHost(), firstIp);
                            Logger.d("newUrl b is: " + newUrl);
                            conn = (HttpURLConnection) new URL(newUrl).openConnection();
                            // The URL now names the IP, so the original host is sent in the Host
                            // header for the server to choose the right site.
                            conn.setRequestProperty("Host", fixedUrl.getHost());
                        }
                        Logger.d("ContentType b: " + conn.getContentType());
                        // getInputStream performs the request, and the live stream is handed to
                        // the WebView unbuffered inside a com.tencent.smtt response.
                        return new WebResourceResponse("text/css", "UTF-8", conn.getInputStream());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same flow as handleIpResponseOld, but driven by a WebResourceRequest. Non-GET requests get
     * null because the connection opened here carries none of the request's own headers or body.
     */
    public static Object handleIpResponse(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !request.getMethod().equalsIgnoreCase("get")) {
            return null;
        }

        String scheme = request.getUrl().getScheme().trim();
        String url = request.getUrl().toString();

        Logger.d("url a: " + url);
        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            //拦截css和图片文件，不拦截js文件
            if (url.contains(".css") || url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jif")) {
                try {
                    URL fixedUrl = new URL(url);
                    // If HttpDNS returns null, this default connection to the original host is
                    // used unchanged.
                    URLConnection conn = fixedUrl.openConnection();//open a url connection
                    String ips = HttpDnsHelper.getAddrByName(fixedUrl.getHost());
                    if (ips != null) {
                        Logger.d("HttpDns ips are: " + ips + " for host: " + fixedUrl.getHost());
                        String firstIp = (ips.contains(";")) ? ips.substring(0, ips.indexOf(";")) : ips;
                        String newUrl = url.replaceFirst(fixedUrl.getHost(), firstIp);
                        Logger.d("newUrl a is: " + newUrl);
                        conn = (HttpURLConnection) new URL(newUrl).openConnection();
                        conn.setRequestProperty("Host", fixedUrl.getHost());
                    }

                    Logger.d("ContentType a: " + conn.getContentType());
                    return new WebResourceResponse("text/css", "UTF-8", conn.getInputStream());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Object handleWebResourceResponseNew(final String url, final boolean isDeblock, final boolean isTbs) {
        if (TextUtils.isEmpty(url)) return null;
        startTime = System.currentTimeMillis();

        boolean switchH5Offline = false;
        String newUrl = url;

        try {
            // Decoding lets percent-encoded paths match the patterns below; if decoding throws,
            // the raw URL is kept.
            newUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        switchH5Offline = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "h5_offline_switch", false);
        boolean isJs = newUrl.contains(".js");
        boolean isCss = newUrl.contains(".css");
        //匹配 static/xx.html
        Matcher matcher = Pattern.compile("static/\\w+.html").matcher(newUrl);

        //如果是 static/xx.html 页面，走离线包
        if (matcher.find()) {
            // Offline HTML is served only when the switch is on, isDeblock is false and the page
            // is on the same host as UrlConfig.getHost(). Otherwise null lets the page load from
            // the network.
            if (switchH5Offline && !isDeblock && newUrl.startsWith("http")) {
                String urlHost1 = Uri.parse(UrlConfig.getHost()).getHost();
                String urlHost2 = Uri.parse(newUrl).getHost();
                if (urlHost1 != null && !TextUtils.isEmpty(urlHost2) && urlHost1.equals(urlHost2)) {
                    // substring(6) drops the word static but keeps the slash, so a match of
                    // static/index.html becomes /index.html. getResourceResponse then appends this
                    // to the index_path folder name.
                    return getResourceResponse("text/html", matcher.group().substring(6), isTbs);
                }
            }
            return null;
        } else if (isJs || isCss) {//加载资源
            // Scripts and styles are not intercepted at all while the offline switch is off.
            if (!switchH5Offline) return null;
            String mimeType = isJs ? "application/x-javascript" : "text/css";
            // For a URL with host H and path /pkg/app.js?v=1, getFileName yields pkg/app.js?v=1.
            // The query is cut at the first question mark, so pkg/app.js is looked up, with pkg as
            // the package folder.
            String fileName = getFileName(newUrl);
            //去掉查询参数
            return getResourceResponse(mimeType, fileName.contains("?") ? fileName.split("\\?")[0] : fileName, isTbs);
        } else if (newUrl.contains("/napi/config/general/v1/get?key=android_multi_apk") ||
                newUrl.contains("/napi/config/general/v1/get?key=android_world_apk")) {
            // The request is sent asynchronously and this method returns null at once, so the
            // WebView still loads the original URL; failures are ignored.
            HttpCenter.getInstance().requestByUrl("get", newUrl, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.body() == null) return;
                        GetApkBean apkBean = GsonUtils.parseJSON(Objects.requireNonNull(response.body()).string(), GetApkBean.class);
                        if (apkBean == null || apkBean.getResult() == null || TextUtils.isEmpty(apkBean.getResult().getApk())) {
                            return;
                        }

                        // Activity work must run on the UI thread, so starting the intent is
                        // posted to the top activity. The APK address is opened with ACTION_VIEW
                        // in the BROWSABLE category.
                        BaseActivity.topActivity().runOnUiThread(() -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setData(Uri.parse(apkBean.getResult().getApk()));
                            BaseActivity.topActivity().startActivity(intent);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        } else {
            // Everything else goes to the local-image path, with the offline switch passed as its
            // third argument.
            return handleLocalImage(newUrl, isTbs, switchH5Offline);
        }
    }

    /**
     * Strips the scheme and host prefix from an http(s) URL, keeping the path and query. domain is
     * everything before the host, plus the host, plus a slash, and every occurrence of it is
     * removed. A non-http string, or one whose host cannot be read, comes back unchanged.
     */
    private static String getFileName(String url) {
        String fileName = "";
        String domain = "";
        if (url.startsWith("http")) {
            try {
                String host = Uri.parse(url).getHost();

                if (host != null && !TextUtils.isEmpty(host)) {
                    domain = url.substring(0, url.indexOf(host)) + host + "/";
                }
            } catch (Exception e) {
                e.printStackTrace();
                domain = "";
            }
        }
        fileName = url.replace(domain, "");
        return fileName;
    }

    /**
     * Maps a package-relative path to a file in the unpacked offline package. The first path
     * segment names the package folder. For HTML the folder is instead the index_path preference
     * (default wsxc_portal), which is also prefixed to the name, e.g. wsxc_portal/index.html. A
     * non-HTML path with no slash gives an empty folder and therefore null.
     */
    private static Object getResourceResponse(String mimeType, String url, boolean isTbs) {
        if (TextUtils.isEmpty(url)) return null;
        String fileName = url;
        String folder = "";
        if (mimeType.equals("text/html")) {
            String defPath = PrefsUtils.loadPrefString(WgApp.app.getApp(), "index_path", "wsxc_portal");
            folder = defPath;
            fileName = defPath + fileName;
        } else {
            if (fileName.contains("/"))
                folder = fileName.substring(0, fileName.indexOf("/"));
        }

        if (TextUtils.isEmpty(folder)) return null;

        String strBasePath = "";
        // Each package can have two saved locations. The h5_offline_new_ one wins when set, the
        // h5_offline_stable_ one is the fallback, and with neither the resource is not served
        // offline.
        String resourceNewPath = PrefsUtils.loadPrefString(WgApp.app.getApp(), "h5_offline_new_" + folder);
        String resourceStablePath = PrefsUtils.loadPrefString(WgApp.app.getApp(), "h5_offline_stable_" + folder);

        if (!TextUtils.isEmpty(resourceNewPath)) {
            File htmlNewFolder = FileUtil.getSecondFolder(resourceNewPath);
            strBasePath = htmlNewFolder.getAbsolutePath();
        } else if (!TextUtils.isEmpty(resourceStablePath)) {
            File htmlStableFolder = FileUtil.getSecondFolder(resourceStablePath);
            strBasePath = htmlStableFolder.getAbsolutePath();
        } else {
            NLog.e("HtmlSaveDataUtils", "not find: " + fileName);
            return null;
        }
        // Rejects names such as pkg/../../x, whose canonical path leaves the package folder.
        if (!isInsideFolder(strBasePath, fileName)) {
            NLog.e("HtmlSaveDataUtils", "not find: " + fileName);
            return null;
        }
        return getWebResourceResponse(mimeType, strBasePath + "/" + fileName, isTbs);
    }

    /**
     * Compares canonical paths, which resolve .. segments, and requires the target to start with
     * the base plus a separator. This way a sibling folder such as base2 does not count as inside
     * base. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(String basePath, String fileName) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(basePath, fileName).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the file at filePath as a UTF-8 response of the given MIME type, using the
     * com.tencent.smtt class when isTbs is true and android.webkit otherwise. A missing file, an
     * empty path or any exception returns null, and the open FileInputStream goes to the WebView
     * with the response.
     */
    public static Object getWebResourceResponse(String mimeType, String filePath, boolean isTbs) {
        Object response = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    NLog.e("HtmlSaveDataUtils", "not find: " + filePath);
                    return null;
                }
                if (isTbs) {
                    response = new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
                } else {
                    response = new android.webkit.WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
                }

                // Elapsed time is measured from the startTime set by the latest
                // handleWebResourceResponseNew call.
                Log.e("HtmlSaveDataUtils", "end: " + (System.currentTimeMillis() - startTime) + "   " + filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private static Object handleLocalImage(String url, boolean isTbs, boolean deblock) {
        //其他需要拦截的图片,例如大图,头像之类的,通过glide加载.
        if (url.contains("http://local")) {
            try {
                // Removing the marker leaves the absolute file path, possibly followed by the size
                // query.
                url = url.replace("http://local", "");
                // Decode size used when the URL carries no size query.
                int width = 160;
                int height = 160;
                //http://local/data/data/com.draterex.wego/files/photo/picture_800x600.png?w=27&h=27
                Pattern pattern = Pattern.compile("\\?w=([0-9]*)&h=([0-9]*)");
                Matcher matcher = pattern.matcher(url);
                // For a path ending in ?w=27&h=27, width and height become 27 and the query is
                // removed so the file check below sees a plain path. An empty group makes parseInt
                // throw, so the defaults stay and the query stays on the path.
                if (matcher.find()) {
                    try {
                        width = Integer.parseInt(matcher.group(1));
                        height = Integer.parseInt(matcher.group(2));
                        url = url.replaceAll(pattern.toString(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A missing file or a null bitmap falls through to the offline-package lookup
                // below instead of returning.
                if (new File(url).exists()) {
                    Bitmap bitmap = Shadow.getService(ICommonService.class).getGlideBitmap(url, width, height);
                    if (bitmap != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so quality 100 has no effect; the whole image is
                        // buffered in memory before the response is built.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                        return isTbs ? new WebResourceResponse("image/png", "UTF-8", bis) : new android.webkit.WebResourceResponse("image/png", "UTF-8", bis);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mimetype = StringUtil.getMimeTypeFromUrl(url);
        if (!mimetype.isEmpty()) {
            if (deblock) {
                String fileId = getFileName(url);
                Object response = getResourceResponse(mimetype, fileId, isTbs);
                if (response != null) return response;
            }
        }
        return null;
    }

    /**
     * Returns the bytes FileUtil.syncLoad gives for url as a response of the given MIME type, only
     * while the switch_preload_webview_reactnative_android node switch is open. Null or empty
     * data, or any exception, gives null.
     */
    private static Object loadImageFromGlideDiskCache(String url, boolean isTbs, String mimetype) {
        if (!NodeConfig.isSwitchOpen("switch_preload_webview_reactnative_android")) return null;

        try {
            byte[] data = FileUtil.syncLoad(WgApp.app.getApp(), url, 80, DiskCacheStrategy.RESOURCE);
            if (data == null || data.length == 0) return null;

            if (isTbs) {
                return new WebResourceResponse(mimetype, "UTF-8", new ByteArrayInputStream(data));
            } else {
                return new android.webkit.WebResourceResponse(mimetype, "UTF-8", new ByteArrayInputStream(data));
            }
        } catch (Exception e) {
            NLog.e(TAG, "handleLocalImage failed url: " + url, e);
        }
        return null;
    }

    /**
     * Same HttpDNS fetch as handleIpResponse, active only when dsf is true, with the response
     * class picked by isTbs.
     */
    private static Object filterByHttpdns(String url, boolean dsf, boolean isTbs) {
        if (url == null || !dsf) return null;

        NLog.e(TAG, "url a: " + url);
        // startsWith("http") alone already admits https URLs, so the second test adds nothing.
        if ((url.startsWith("http") || url.startsWith("https"))) {
            //拦截css和图片文件，不拦截js文件
            if (url.contains(".css") || url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jif")) {
                try {
                    URL fixedUrl = new URL(url);
                    URLConnection conn = fixedUrl.openConnection();//open a url connection

                    String ips = HttpDnsHelper.getAddrByName(fixedUrl.getHost());
                    if (ips != null) {
                        NLog.e(TAG, "HttpDns ips are: " + ips + " for host: " + fixedUrl.getHost());
                        String firstIp = (ips.contains(";")) ? ips.substring(0, ips.indexOf(";")) : ips;
                        String newUrl = url.replaceFirst(fixedUrl.getHost(), firstIp);
                        NLog.e(TAG, "newUrl a is: " + newUrl);
                        conn = (HttpURLConnection) new URL(newUrl).openConnection();
                        conn.setRequestProperty("Host", fixedUrl.getHost());
                    }

                    NLog.e(TAG, "ContentType a: " + conn.getContentType());
                    if (isTbs) {
                        return new WebResourceResponse("text/css", "UTF-8", conn.getInputStream());
                    } else {
                        return new android.webkit.WebResourceResponse("text/css", "UTF-8", conn.getInputStream());
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * @description 判断是否是图片
     */
    public static boolean isImageUrl(String url) {
        // True in only two cases: the part before the first ? ends in .jpg or .png
        // (case-sensitive), or the whole string is .jpg or .png ignoring case. So a.png?x=1 is
        // true, but a.png with no query is false.
        boolean result = false;
        int index = url.indexOf("?");
        if (index != -1) {
            String tempUrl = url.substring(0, index);
            if (tempUrl.endsWith(".jpg") || tempUrl.endsWith(".png")) {
                result = true;
            }
        }
        if (result || url.equalsIgnoreCase(".jpg") || url.equalsIgnoreCase(".png")) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the part before the first semicolon, so text/html; charset=UTF-8 gives text/html; null
     * stays null.
     */
    private static String getMime(String mimeType) {
        if (mimeType == null) return null;
        String[] split = mimeType.split(";");
        return split[0];
    }

    /**
     * Builds a download record named from the h5_resource_name preference, a slash and dirName,
     * with an empty type. transferType 1 is shared with getHtmlZipData, and localPath comes from
     * FileUtil.getHtmlDownloadFile for that name.
     */
    public static TransferFileModel getHtmlData(String url, String dirName) {
        TransferFileModel data = new TransferFileModel();
        data.url = url;
        data.transferType = 1;
        data.name = PrefsUtils.loadPrefString(WgApp.app.getApp(), "h5_resource_name") + "/" + dirName;
        data.type = "";

        data.localPath = FileUtil.getHtmlDownloadFile(data.name);
        return data;
    }

    /**
     * Same as getHtmlData, except the name is used as given, type is zip and the local file gets a
     * .zip suffix.
     */
    public static TransferFileModel getHtmlZipData(String url, String name) {
        TransferFileModel data = new TransferFileModel();
        data.url = url;
        data.transferType = 1;
        data.name = name;
        data.type = "zip";

        data.localPath = FileUtil.getHtmlDownloadFile(data.name + "." + data.type);
        return data;
    }

    /**
     * Returns the whole first match including the static/ prefix, e.g. static/home.html, or an
     * empty string when the URL has no match.
     */
    public static String getName(String url) {
        String name = "";
        //匹配 static/xx.html
        Matcher matcher = Pattern.compile("static/\\w+.html").matcher(url);
        if (matcher.find()) {
            name = matcher.group();
        }
        return name;
    }

    /**
     * name becomes the text after the last slash, or the whole URL when it has none, since
     * lastIndexOf gives -1 and the substring starts at 0.
     */
    public static void setProperty(HtmlModel htmlModel) {
        String url = htmlModel.url;
        htmlModel.name = url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Splits the file name that follows start at startIndex into functionName and functionHash.
     * With two or more dots, the text between the first and last dot is the hash when it is
     * exactly 8 characters: app.1a2b3c4d.js gives app and 1a2b3c4d. Otherwise the name-hash form
     * before the first dot is used: vendor-ff01.chunk.js gives vendor and ff01.
     */
    public static void setModel(HtmlModel htmlModel, String start, String url, int startIndex) {
        String front = url.substring(startIndex + start.length());
        int firstDot = front.indexOf(".");
        int lastDot = front.lastIndexOf(".");
        int temp;
        if (firstDot != lastDot) {
            htmlModel.functionHash = front.substring(firstDot + 1, lastDot);
            //哈希长度不为 8 时，按 name-hash 格式解析
            if (htmlModel.functionHash.length() != 8) {
                temp = front.indexOf("-");
                // Without a dash, functionHash keeps the middle text and functionName is not set.
                if (temp != -1) {
                    htmlModel.functionName = front.substring(0, temp);
                    htmlModel.functionHash = front.substring(temp + 1, firstDot);
                }
            } else {
                htmlModel.functionName = front.substring(0, firstDot);
            }
        } else {
            // With a single dot only the name-hash form is tried, so main-abc123.js gives main and
            // abc123.
            temp = front.indexOf("-");
            if (temp != -1) {
                htmlModel.functionName = front.substring(0, temp);
                htmlModel.functionHash = front.substring(temp + 1, lastDot);
            }
        }
        // name is always the full remainder after start, extension included.
        htmlModel.name = front;
    }

}
