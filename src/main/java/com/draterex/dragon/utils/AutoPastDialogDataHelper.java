/*
 * Decides from dates and an open count saved in preferences whether the auto-share panel may be
 * shown, and supplies local paths of its GIFs. Dates are compared as yyyy-MM-dd strings in the
 * device's default time zone. loadingGif returns a stored path for type "1" (share) or "2" (start)
 * when one exists. Otherwise downLoadGif asks the server for both GIF URLs for this phone model,
 * downloads them through Glide on the disk IO executor, and stores and reports only the path for
 * the requested type.
 */
package com.draterex.dragon.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.draterex.dragon.Constants;
import com.draterex.dragon.customizeInput.Service.bean.InputPhoneInfo;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class AutoPastDialogDataHelper {

    public static boolean isFromAutoPastDialogFlag = true;
    public static boolean isOnResumeInterceptFlag = true;

    /**
     * On the install day, an open count of 2 or 3 allows showing. Otherwise, the panel-opened date
     * must be today and the count must be exactly 3. Example: on the install day with count 1, the
     * first branch gives false and the second also gives false.
     */
    public static boolean canShow(Context context) {
        boolean isFirstInstallDay = isFirstInstallDay(context);
        if (isFirstInstallDay) {
            int openRecord = PrefsUtils.loadPrefInt(context, Constants.AUTO_SHARE_DIALOG_OPEN_COUNT, 0);
            if (openRecord == 2 || openRecord == 3) {
                return true;
            }
        }

        return isSameDay(context) && PrefsUtils.loadPrefInt(context, Constants.AUTO_SHARE_DIALOG_OPEN_COUNT, 0) == 3;
    }

    /**
     * 今天是否打开过半自动面板
     */
    public static boolean isSameDay(Context context) {
        // An unset preference reads as "", which never equals a formatted date, so this stays
        // false until a date is saved; isFirstInstallDay works the same way.
        String history = PrefsUtils.loadPrefString(context, Constants.SHARE_AUTO_OPTION_TIME, "");
        return getDate().equals(history);
    }

    public static String getDate() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. It uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        String mDate = format.format(currentDate);
        return mDate;
    }

    /**
     * 今天是否为首次安装当天
     */
    public static boolean isFirstInstallDay(Context context) {
        String history = PrefsUtils.loadPrefString(context, Constants.FIRST_INSTALL_TIME, "");
        return getDate().equals(history);
    }

    public interface DownLoadCallback {
        void getGifPath(String path);
    }

    /**
     * A stored path is passed to the callback at once, on the calling thread. An empty path, or
     * any type other than "1" or "2", leads to a download.
     */
    public static void loadingGif(ComponentActivity activity, String type, DownLoadCallback callback) {

        String eventPath = "";
        if ("1".equals(type)) {
            eventPath = PrefsUtils.loadPrefString(activity, Constants.AUTO_PAST_DIALOG_GIF_PATH);
        } else if ("2".equals(type)) {
            eventPath = PrefsUtils.loadPrefString(activity, Constants.AUTO_START_DIALOG_GIF_PATH);
        }

        if (!TextUtils.isEmpty(eventPath)) {
            callback.getGifPath(eventPath);
        } else {
            downLoadGif(activity, type, callback);
        }
    }

    private static void downLoadGif(ComponentActivity activity, String type, DownLoadCallback callback) {

        InputPhoneInfo phoneInfo = Shadow.getService(ICommonService.class).getInputPhoneInfo();
        String version;
        if (TextUtils.isEmpty(phoneInfo.uiVersion)) {
            version = phoneInfo.systemVersion;
        } else {
            version = phoneInfo.uiVersion;
        }

        // The model is lowercased with Locale.ROOT so the request does not depend on the device
        // language; the UI and system versions are both sent.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi()
                        .getShareDialogGifConfig(phoneInfo.phoneModel.toLowerCase(Locale.ROOT), phoneInfo.uiVersion, phoneInfo.systemVersion),
                activity, new HttpObserver<JSONObject>("napi/config/general/v1/get") {
                    @Override
                    protected void onFailure(ApiException e) {
                        // On request failure the callback gets "" and no path is stored.
                        callback.getGifPath("");
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        String shareGif = "";
                        String startGif = "";
                        // A missing field throws JSONException, and any field not yet read stays
                        // "". For example, if "share" is missing, start also stays empty.
                        try {
                            JSONObject result = jsonObject.getJSONObject("result");
                            shareGif = result.getString("share");
                            startGif = result.getString("start");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // An empty URL clears the stored path and reports "" to the callback
                        // whatever type was requested. A caller may therefore get an empty path as
                        // well as a later downloaded one.
                        if (TextUtils.isEmpty(shareGif)) {
                            PrefsUtils.savePrefString(activity, Constants.AUTO_PAST_DIALOG_GIF_PATH, "");
                            callback.getGifPath("");
                        } else {
                            // Copied into a final local because the lambda cannot capture
                            // shareGif, which is reassigned above.
                            String shareUrl = shareGif;
                            AppExecutors.diskIO().execute(() -> {
                                try {
                                    // downloadOnly(...).get() blocks until Glide has the file,
                                    // which is why it runs on the disk IO executor. The callback
                                    // is then called on that background thread.
                                    String path = ((File) Glide.with(WgApp.app.getApp())
                                            .load(shareUrl)
                                            .downloadOnly(Target.SIZE_ORIGINAL,
                                                    Target.SIZE_ORIGINAL)
                                            .get())
                                            .getPath();
                                    // Both GIFs are downloaded, but only the one that matches the
                                    // requested type is stored and reported.
                                    if ("1".equals(type)) {
                                        PrefsUtils.savePrefString(activity, Constants.AUTO_PAST_DIALOG_GIF_PATH, path);
                                        callback.getGifPath(path);
                                    }

                                } catch (ExecutionException e2) {
                                    // A failed download is only logged, and the callback is not
                                    // called for it.
                                    e2.printStackTrace();
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }
                            });
                        }
                        // The start GIF goes through the same steps, stored under
                        // AUTO_START_DIALOG_GIF_PATH and reported only for type "2".
                        if (TextUtils.isEmpty(startGif)) {
                            PrefsUtils.savePrefString(activity, Constants.AUTO_START_DIALOG_GIF_PATH, "");
                            callback.getGifPath("");
                        } else {
                            String startUrl = startGif;
                            AppExecutors.diskIO().execute(() -> {
                                try {
                                    String path = ((File) Glide.with(WgApp.app.getApp())
                                            .load(startUrl)
                                            .downloadOnly(Target.SIZE_ORIGINAL,
                                                    Target.SIZE_ORIGINAL)
                                            .get())
                                            .getPath();
                                    if ("2".equals(type)) {
                                        PrefsUtils.savePrefString(activity, Constants.AUTO_START_DIALOG_GIF_PATH, path);
                                        callback.getGifPath(path);
                                    }

                                } catch (ExecutionException e2) {
                                    e2.printStackTrace();
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }
                            });
                        }
                    }
                });
    }
}
