package com.draterex.dragon.customizeInput.Service.webView;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.OfflineListBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ZipUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.DownloadInfo;
import com.elronor.foundation.http.core.DownloadObserver;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5资源本地
 */
public class H5ResourceManager {
    /**
     * Cache of file contents keyed by absolute path, filled from an io-scheduler thread by
     * saveFileInputStreamMap; being static, it is shared by every instance.
     */
    public static HashMap<String, ByteArrayInputStream> fileInputStreamMap = new HashMap<>();
    /**
     * Set to true by checkH5OfflineNew once a package list has been walked, even while the
     * downloads it started are still running.
     */
    public static boolean isSaveFileInputStream = false;
    /**
     * 15 * 60 * 1000 = 900000 milliseconds, i.e. fifteen minutes.
     */
    public static long LIMIT_TIME = 15L * 60 * 1000;

    private H5ResourceManager() {

    }

    /**
     * Returns a new object on each call; instances carry no fields of their own, so shared state
     * lives only in the static fields and in preferences.
     */
    public static H5ResourceManager getInstance() {
        return new H5ResourceManager();
    }

    public void firstLoadH5OfflineRes() {
        // Runs on the io scheduler and never emits, so the caller returns at once while the
        // copying happens in the background.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            AssetManager assetManager = WgApp.app.getApp().getAssets();
            try {
                // Each entry under the "h5source" asset folder is a preset package; only names
                // with no file yet in "download_h5" are handed to FileUtil.getAssetsFile, so files
                // already on disk are left as they are.
                String[] presetFiles = assetManager.list("h5source");
                if (presetFiles != null && presetFiles.length > 0) {
                    for (String fileName : presetFiles) {
                        File file = new File(FileUtil.getSecondFolder("download_h5").getAbsolutePath() + File.separator + fileName);
                        if (!file.exists()) {
                            FileUtil.getAssetsFile(fileName, assetManager);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void checkH5OfflineNew() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryH5Offline(), new HttpObserver<JSONObject>("offline/latest") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    NLog.e("offline/latest", "onSuccess: " + jsonObject.toString());
                    // The fetch time and the switch are saved before the rest is parsed, so they
                    // are stored even if a later step throws.
                    PrefsUtils.savePrefLong(WgApp.app.getApp(), "h5_offline_save_time", System.currentTimeMillis());
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    // A null "result" object throws here and lands in the catch, which turns the
                    // offline switch off.
                    boolean isOpen = jsonResult.optBoolean("offline_switch");
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "h5_offline_switch", isOpen);
                    String index_path = jsonResult.optString("index_path");
                    // Only the first path segment is kept, e.g. "portal/index.html" is stored as
                    // "portal"; a value without a slash leaves the old preference untouched.
                    if (!TextUtils.isEmpty(index_path) && index_path.contains("/")) {
                        String index_name = index_path.substring(0, index_path.indexOf("/"));
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "index_path", index_name);
                    }
                    // getJSONArray throws when the key is missing, which also switches offline off
                    // via the catch; an empty array returns early without setting
                    // isSaveFileInputStream.
                    JSONArray jsonArray = jsonResult.getJSONArray("offline_pkgs");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        return;
                    }
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "offline_pkgs", jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String h5Url = jsonArray.getString(i);
                        // The last segment of each entry has the form name-md5, e.g.
                        // ".../wsxc_portal-abc1234567" gives pName "wsxc_portal-abc1234567" and
                        // parts ["wsxc_portal", "abc1234567"]. The zip is downloaded only when the
                        // md5 stored under that name is missing or differs. checkFile writes that
                        // stored value only after verification, so a package keeps being fetched
                        // until one copy passes.
                        if (!TextUtils.isEmpty(h5Url) && h5Url.contains("/") && h5Url.contains("-")) {
                            String pName = h5Url.substring(h5Url.lastIndexOf("/") + 1);
                            String[] h5Namme = pName.split("-");
                            if (h5Namme.length >= 2) {//注：[0]是name  [1]是MD5
                                String md5 = PrefsUtils.loadPrefString(WgApp.app.getApp(), h5Namme[0]);
                                if (TextUtils.isEmpty(md5) || !md5.equals(h5Namme[1])) {
                                    downloadH5Offline(h5Url, pName);
                                }
                            }
                        }
                    }
                    // Downloads run asynchronously, so this flag only means the list was
                    // processed, not that the files are ready.
                    isSaveFileInputStream = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "h5_offline_switch", false);
                    CrashReport.postCatchedException(e);
                }
            }


            @Override
            protected void onFailure(ApiException e) {
                NLog.e("offline/latest", "onFailure: " + e.getMessage());
                // Only these two error codes turn the switch off; any other failure keeps the last
                // saved value.
                if (e.getCode() == 1002 || e.getCode() == 1001) {
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "h5_offline_switch", false);
                }
            }
        });
    }

    /**
     * Saves the zip as pName + ".zip" in "download_h5" so checkFile can recover the name and md5
     * from the file name; without file permission nothing is downloaded.
     */
    public void downloadH5Offline(String h5Url, String pName) {
        if (!FileUtil.hasFilePermissions()) {
            return;
        }
        String filName = pName + ".zip";
        String path = FileUtil.getSecondFolder("download_h5").getAbsolutePath();
        HttpCenter.getInstance().download(h5Url, path, filName, new DownloadObserver<DownloadInfo>() {
            @Override
            protected void onSuccess(DownloadInfo downloadInfo) {
                // Hashing and unpacking are moved off the callback onto the io scheduler. Failed
                // downloads are ignored; the next checkH5OfflineNew call still sees the old md5
                // and tries again.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    checkFile(downloadInfo);
                }).subscribeOn(Schedulers.io()).subscribe();
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * Verifies a package zip, unpacks it into "download_h5_new/<md5 prefix>", checks the listed
     * files against manifest.json and, when all match, makes it the current version. Any exception
     * is logged and sent to the crash reporter, leaving the version preferences unchanged.
     */
    private void checkFile(DownloadInfo downloadInfo) {
        try {
            File file = new File(downloadInfo.getFilePath());
            if (file.exists()) {
                // For "wsxc_portal-abc1234567.zip" this yields ["wsxc_portal", "abc1234567"]; a
                // name without "-" gives one part and the file is ignored.
                String[] fileName = file.getName().replace(".zip", "").split("-");//注：[1]是MD5前10位   [0]是name
                if (fileName.length < 2) {
                    return;
                }
                String fileMD5 = FileUtil.getFileMD5(file);
                // Only the first ten characters of the zip's MD5 are compared, so the second part
                // of the name must be exactly those ten characters.
                if (fileMD5 != null && fileMD5.length() > 10 && fileMD5.substring(0, 10).equals(fileName[1])) {
                    //解压
                    String unZipPath = "download_h5_new/" + fileName[1];
                    // The target folder is emptied first so files from an earlier unpack of the
                    // same md5 are not mixed with the new ones.
                    clearFolder(FileUtil.getSecondFolder(unZipPath).getAbsolutePath());
                    ZipUtils.UnZipFolder(file.getAbsolutePath(), FileUtil.getSecondFolder(unZipPath).getAbsolutePath());
                    String unZipfilePath = FileUtil.getSecondFolder(unZipPath).getAbsolutePath() + "/" + fileName[0];
                    // For this package name the path of its unfold-text.js is also stored; this
                    // happens before the manifest check, so the preference points at the new
                    // folder even if verification fails later.
                    if ("wsxc_portal".equals(fileName[0])) {
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_unfold_text", unZipfilePath + "/unfold-text.js");
                    }
                    // manifest.json sits inside the folder named after the package; an empty or
                    // missing manifest stops here and the package is not activated.
                    String jsonStr = FileUtil.fileToJsonString(unZipfilePath + "/manifest.json");
                    if (TextUtils.isEmpty(jsonStr)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    List<File> unZipfileList = FileUtil.getFileList(unZipfilePath, new ArrayList<>());
                    //校验文件md5
                    if (unZipfileList == null || unZipfileList.size() == 0) {
                        return;
                    }
                    Boolean isChecked = true;
                    // Files are matched to manifest entries by bare file name; files with no entry
                    // are not checked, and the first mismatch ends the loop and keeps the previous
                    // version active.
                    for (File file1 : unZipfileList) {
                        if (!jsonObject.has(file1.getName())) {
                            continue;
                        }
                        JSONObject jsonInfo = jsonObject.getJSONObject(file1.getName());
                        String md5 = jsonInfo.getString("md5");
                        String file1MD5 = FileUtil.getFileMD5(file1);
                        if (file1MD5 == null || !file1MD5.equals(md5)) {
                            NLog.e("offline/latest", "校验失败: " + file1.getName());
                            isChecked = false;
                            break;
                        }
                    }
                    if (isChecked) {
                        //保存unZipPath
                        String h5_offline_new = PrefsUtils.loadPrefString(WgApp.app.getApp(), "h5_offline_new_" + fileName[0]);
                        String h5_offline_stable = PrefsUtils.loadPrefString(WgApp.app.getApp(), "h5_offline_stable_" + fileName[0]);
                        if (!TextUtils.isEmpty(h5_offline_new)) {
                            //删除更久的包
                            if (!TextUtils.isEmpty(h5_offline_stable)) {
                                clearFolder(FileUtil.getSecondFolder(h5_offline_stable).getAbsolutePath());//包路径
                            }
                            //保存上一次的资源包目录
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "h5_offline_stable_" + fileName[0], h5_offline_new);
                        }
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "h5_offline_new_" + fileName[0], unZipPath);//包路径
                        //保存包md5（key 是包名 value是md5）
                        PrefsUtils.savePrefString(WgApp.app.getApp(), fileName[0], fileName[1]);
                        // The md5 saved just above under the bare package name is what
                        // checkH5OfflineNew compares against, so the same package is not
                        // downloaded again; subscribers of this topic are then told to refresh.
                        NotificationCenter.defaultCenter().publish("home_tab_refresh_status", true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Deletes a plain file, or for a directory each of its direct children while the directory
     * itself stays; empty paths and missing files are ignored.
     */
    public void clearFolder(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] childFiles = file.listFiles();
        if (childFiles == null || childFiles.length == 0) {
            return;
        }
        for (File childFile : childFiles) {
            childFile.delete();
        }
    }

    /**
     * Loads every file of a package into memory under its absolute path in fileInputStreamMap. The
     * "new" slot is used first, "stable" only when "new" is empty, and with neither set nothing is
     * loaded.
     */
    private void saveFileInputStreamMap(String[] fileName) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                String h5_offline_new = PrefsUtils.loadPrefString(WgApp.app.getApp(), "h5_offline_new_" + fileName[0]);
                String h5_offline_stable = PrefsUtils.loadPrefString(WgApp.app.getApp(), "h5_offline_stable_" + fileName[0]);
                String unZipfilePath = "";
                if (!TextUtils.isEmpty(h5_offline_new)) {
                    unZipfilePath = FileUtil.getSecondFolder(h5_offline_new).getAbsolutePath() + "/" + fileName[0];
                } else {
                    if (!TextUtils.isEmpty(h5_offline_stable)) {
                        unZipfilePath = FileUtil.getSecondFolder(h5_offline_stable).getAbsolutePath() + "/" + fileName[0];
                    }
                }
                if (!TextUtils.isEmpty(unZipfilePath)) {
                    List<File> unZipfileList = FileUtil.getFileList(unZipfilePath, new ArrayList<>());
                    if (unZipfileList != null && unZipfileList.size() != 0) {
                        for (File file : unZipfileList) {
                            // An existing entry for the same path is overwritten, so repeated
                            // calls refresh content instead of adding duplicates.
                            fileInputStreamMap.put(file.getAbsolutePath(), FileUtil.getByteArrayInputStream(file));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Seeds the cached popup list from the stored JSON, or from the bundled offline_popup.json
     * asset when none is stored. It is saved back only if it parses into a result with a non-null
     * offline list, so JSON that fails to parse never replaces the cache.
     */
    public void queryDefaultOfflineList() {
        String defaultJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "offline_package_default");
        if (TextUtils.isEmpty(defaultJson)) {
            defaultJson = getOfflinePopupJson();
        }
        if (TextUtils.isEmpty(defaultJson)) return;
        try {
            NLog.e("查询用户弹窗默认项（离线包）列表==>", "onSuccess: " + defaultJson);
            OfflineListBean offlineListBean = GsonUtils.parseJSON(defaultJson, OfflineListBean.class);
            if (offlineListBean == null || offlineListBean.getResult() == null || offlineListBean.getResult().getOfflineList() == null)
                return;
            PrefsUtils.savePrefString(WgApp.app.getApp(), "offline_package_default", defaultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the bundled asset line by line and joins the lines without separators, which leaves
     * JSON valid; on an IOException the text read so far, possibly empty, is returned.
     */
    public String getOfflinePopupJson() {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = WgApp.app.getApp().getResources().getAssets().open("offline_popup.json");
            InputStreamReader reader = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return sb.toString();
    }

    public void queryOfflineList() {
        // The app version is joined to an empty string so it is sent as a text parameter.
        String verCode = Shadow.getService(ICommonService.class).getAppVersion() + "";
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryOfflineList(verCode), new HttpObserver<JSONObject>("/increase/api/v3/basicsOffline/queryOfflineList") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    NLog.e("查询用户弹窗项（离线包）列表==>", "onSuccess: " + jsonObject.toString());
                    OfflineListBean offlineListBean = GsonUtils.parseJSON(jsonObject.toString(), OfflineListBean.class);
                    if (offlineListBean == null || offlineListBean.getResult() == null || offlineListBean.getResult().getOfflineList() == null)
                        return;
                    // The raw response is cached only after it parses, so onFailure and
                    // jumpPopUpLocalUrl can fall back to the last good list.
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "offline_package_default", jsonObject.toString());
                    for (OfflineListBean.Offline offline : offlineListBean.getResult().getOfflineList()) {
                        // A sign that would resolve outside "download_h5_new", for example one
                        // containing "..", is skipped before it is used to build a path.
                        if (!isInsideFolder(FileUtil.getSecondFolder("download_h5_new"), offline.getSign())) {
                            continue;
                        }
                        String localPath = FileUtil.getSecondFolder(String.format("%s/%s", "download_h5_new", offline.getSign())).getAbsolutePath();
                        // The entry file is <download_h5_new>/<sign>/<packName><localUrl>; e.g.
                        // sign "S", packName "P" and localUrl "/index.html" give
                        // ".../download_h5_new/S/P/index.html".
                        String localUrl = String.format("%s/%s%s", localPath, offline.getPackName(), offline.getLocalUrl());
                        if (!FileUtil.isFileExists(localUrl)) {
                            downloadOffline(offline);
                        } else {
                            // An already unpacked package only needs its folder recorded under its
                            // pack name, which jumpPopUpLocalUrl reads.
                            PrefsUtils.savePrefString(WgApp.app.getApp(), offline.getPackName(), localPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("查询用户弹窗项（离线包）列表==>", "onFailure: " + e.getMsg());
                try {
                    // Without a response, the last cached list is used to fetch packages that are
                    // still missing; folders of packages already on disk are not recorded again
                    // here.
                    String defaultJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "offline_package_default");
                    if (TextUtils.isEmpty(defaultJson)) return;
                    OfflineListBean offlineListBean = GsonUtils.parseJSON(defaultJson, OfflineListBean.class);
                    if (offlineListBean == null || offlineListBean.getResult() == null || offlineListBean.getResult().getOfflineList() == null)
                        return;
                    for (OfflineListBean.Offline offline : offlineListBean.getResult().getOfflineList()) {
                        if (!isInsideFolder(FileUtil.getSecondFolder("download_h5_new"), offline.getSign())) {
                            continue;
                        }
                        String localPath = FileUtil.getSecondFolder(String.format("%s/%s", "download_h5_new", offline.getSign())).getAbsolutePath();
                        String localUrl = String.format("%s/%s%s", localPath, offline.getPackName(), offline.getLocalUrl());
                        if (!FileUtil.isFileExists(localUrl)) {
                            downloadOffline(offline);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads one popup package zip named after its sign, checks its full MD5 against the sign,
     * unpacks it into "download_h5_new/<sign>" and points the pack name at that folder. Without
     * storage permission or a download URL nothing happens.
     */
    private void downloadOffline(OfflineListBean.Offline offline) {
        if (!FileUtil.hasFilePermissions()) {
            NLog.e("弹窗离线包下载==>", "未获取存储权限");
            return;
        }
        String url = offline.getDwonloadUrl();
        if (TextUtils.isEmpty(url)) return;
        // Relative URLs get the configured host in front; when the host ends with "/" and the path
        // starts with "/", one slash is dropped so they join with a single slash.
        if (!url.startsWith("http")) {
            if (url.startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                url = String.format("%s%s", UrlConfig.getHost(), url.substring(1));
            } else {
                url = String.format("%s%s", UrlConfig.getHost(), url);
            }
        }
        String finalUrl = url;
        String sign = offline.getSign();
        String filName = sign + ".zip";
        String path = FileUtil.getSecondFolder("download_h5").getAbsolutePath();
        // Both the zip name and the unpack folder derived from the sign must stay inside their
        // base folders, otherwise the download is not started.
        if (!isInsideFolder(new File(path), filName) || !isInsideFolder(FileUtil.getSecondFolder("download_h5_new"), sign)) {
            return;
        }
        HttpCenter.getInstance().download(url, path, filName, new DownloadObserver<DownloadInfo>() {
            @Override
            protected void onSuccess(DownloadInfo downloadInfo) {
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        File file = new File(downloadInfo.getFilePath());
                        // The zip is deleted at the end of this block whether or not the MD5
                        // matched, so a failed check leaves only a fresh download to retry with.
                        if (file.exists()) {
                            String fileMD5 = FileUtil.getFileMD5(file);
                            // Here the whole MD5 must equal the sign, while checkFile compares
                            // only a ten-character prefix.
                            if (fileMD5 != null && fileMD5.equals(sign)) {
                                String path = FileUtil.getSecondFolder(String.format("%s/%s", "download_h5_new", sign)).getAbsolutePath();
                                //清空文件夹
                                clearFolder(path);
                                //解压
                                ZipUtils.UnZipFolder(file.getAbsolutePath(), path);
                                // The old folder is read before the new one is saved so it can be
                                // cleared afterwards, by which time the preference already points
                                // at the new folder.
                                String packPath = PrefsUtils.loadPrefString(WgApp.app.getApp(), offline.getPackName());
                                PrefsUtils.savePrefString(WgApp.app.getApp(), offline.getPackName(), path);
                                //删除之前包
                                clearFolder(packPath);
                            } else {
                                NLog.e("弹窗离线包校验失败==>", finalUrl + "  下载包MD5: " + fileMD5);
                            }
                            //删除下载包
                            clearFolder(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("弹窗离线包下载失败==>", finalUrl);
            }
        });
    }


    /**
     * Resolves both paths canonically, so ".." and symbolic links are followed, and accepts the
     * target only if it equals the base or lies beneath it. E.g. base "/d" with name "a" gives
     * "/d/a" (true), with "../x" gives "/x" (false). A null name becomes the text "null", and an
     * IOException counts as outside.
     */
    private boolean isInsideFolder(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, String.valueOf(name)).getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String jumpPopUpLocalUrl(String packName, String localUrl, String networkUrl) {
        String url = "";
        try {
            if (!TextUtils.isEmpty(localUrl)) {
                String localH5Url = String.format("%s/%s%s", PrefsUtils.loadPrefString(WgApp.app.getApp(), packName), packName, localUrl);
                if (FileUtil.isFileExists(localH5Url)) {
                    url = String.format("file://%s", localH5Url);
                } else {
                    if (!TextUtils.isEmpty(networkUrl)) {
                        if (networkUrl.startsWith("http")) {
                            url = networkUrl;
                        } else {
                            if (networkUrl.startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                                url = String.format("%s%s", UrlConfig.getHost(), networkUrl.substring(1));
                            } else {
                                url = String.format("%s%s", UrlConfig.getHost(), networkUrl);
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(networkUrl)) {
                if (networkUrl.startsWith("http")) {
                    url = networkUrl;
                } else {
                    if (networkUrl.startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                        url = String.format("%s%s", UrlConfig.getHost(), networkUrl.substring(1));
                    } else {
                        url = String.format("%s%s", UrlConfig.getHost(), networkUrl);
                    }
                }
            } else {
                String defaultJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "offline_package_default");
                if (!TextUtils.isEmpty(defaultJson)) {
                    OfflineListBean offlineListBean = GsonUtils.parseJSON(defaultJson, OfflineListBean.class);
                    if (offlineListBean != null && offlineListBean.getResult() != null && offlineListBean.getResult().getOfflineList() != null) {
                        for (OfflineListBean.Offline offline : offlineListBean.getResult().getOfflineList()) {
                            // In this branch packName must not be null, since equals is called on
                            // it; a null throws and the method returns "".
                            if (!TextUtils.isEmpty(offline.getPackName()) && packName.equals(offline.getPackName())) {
                                // Here the path is rebuilt from the cached sign rather than the
                                // stored preference: ".../download_h5_new/<sign>/<packName>"
                                // followed by localUrl.
                                String localUrlDefault = String.format("%s%s", FileUtil.getSecondFolder(String.format("%s/%s/%s", "download_h5_new", offline.getSign(), offline.getPackName())).getAbsolutePath(), offline.getLocalUrl());
                                if (FileUtil.isFileExists(localUrlDefault)) {
                                    url = String.format("file://%s", localUrlDefault);
                                } else {
                                    if (!TextUtils.isEmpty(offline.getNetworkUrl())) {
                                        if (offline.getNetworkUrl().startsWith("http")) {
                                            url = offline.getNetworkUrl();
                                        } else {
                                            if (offline.getNetworkUrl().startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                                                url = String.format("%s%s", UrlConfig.getHost(), offline.getNetworkUrl().substring(1));
                                            } else {
                                                url = String.format("%s%s", UrlConfig.getHost(), offline.getNetworkUrl());
                                            }
                                        }
                                    }
                                }
                                // Only the first entry with a matching pack name is used; if none
                                // matches the result stays empty.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        NLog.e("jumpPopUp url ==>", url);
        return url;
    }
}
