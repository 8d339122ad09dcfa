/*
 * Prepares goods content for sharing, either by opening the in-app share screens with the content
 * packed into Intent extras, or by staging media files and handing them to an external app. Images
 * and videos are copied into the app's download directory under time-based names, inserted into
 * the media store, and only then is the target app launched. Each file's modification time is set
 * so the copies appear in a chosen order. Downloads run on the RxJava io scheduler and their
 * results are handled on the main thread, which also shows and hides the progress dialog of the
 * top BaseActivity. The share overloads pick between a manual paste dialog and an
 * accessibility-service path, depending on whether that service is enabled in system settings.
 */
package com.draterex.dragon.common.share;

import android.content.ComponentName;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.LinkShareActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.antifold.AntiFoldUtils;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.service.access.BaseAccess;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.CompressVideoUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.AutoPastDialog;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseShare {
    /**
     * Log tag used by getImagePaths for its index trace; its value is the simple name of Utils.
     */
    private String TAG = Utils.class.getSimpleName();
    /**
     * Context set once by the constructor; the instance methods use it to launch the target
     * package through PackageUtil.
     */
    protected Context mContext;

    public BaseShare(Context context) {
        mContext = context;
    }

    /**
     * True for types 0, 1 and 4, but only when at least one image is selected. For example, type 1
     * with an empty mSelectedImg returns false. mSelectedImg is read only after the type test
     * passes, and it must not be null at that point.
     */
    public static boolean isMediaShare(ShareData shareData) {
        return (shareData.type == 1 || shareData.type == 0 || shareData.type == 4) && shareData.mSelectedImg.size() > 0;
    }

    /**
     * Same test as isMediaShare without type 1, so type 1 counts as media but not as image media.
     */
    public static boolean isImageMediaShare(ShareData shareData) {
        return (shareData.type == 0 || shareData.type == 4) && shareData.mSelectedImg.size() > 0;
    }

    /**
     * The caller's ShareData is changed in place: item_id and album_id move into the detail fields
     * and the originals are set to null, so the share screen gets the item as a copy, which the
     * ACT_ITEM_IS_COPY extra also marks. Each optional string is added as an extra only when it is
     * non-empty.
     */
    public static void shareAlbum(Context context, ShareData shareData, String flag, String parentAlbumName, String shop_name) {
        Intent openIntent = new Intent();
        openIntent.putExtra("ShareData", shareData);
        shareData.detailItemId = shareData.item_id;
        shareData.detailAlbumId = shareData.album_id;
        shareData.item_id = null;
        shareData.album_id = null;
        openIntent.putExtra("ACT_ITEM_IS_COPY", true);
        if (!TextUtils.isEmpty(flag)) {
            openIntent.putExtra("flag", flag);
        }

        if (!TextUtils.isEmpty(parentAlbumName)) {
            openIntent.putExtra("ACT_ITEM_FROM_PARENT", parentAlbumName);
        }

        if (!TextUtils.isEmpty(shop_name)) {
            openIntent.putExtra("ACT_SHARE_SHOP_NAME", shop_name);
        }
        // Fixed referrer title that tags the share screen as opened from this panel; the other
        // shareAlbum overloads send the same value.
        openIntent.putExtra("ACT_SHARE_REFERRER_TITLE", "分享面板");
        ShareActivity.intentMe(context, openIntent);
    }

    /**
     * One hard-coded package is started through its plain launcher entry, without tencentFriends.
     * Every other package goes through startThirdApp, which also receives tencentFriends.
     */
    public void startLauncher(String packageName, String tencentFriends) {
        if ("com.xingin.xhs".equals(packageName)) {
            PackageUtil.startLauncher(mContext, packageName);
        } else {
            PackageUtil.startThirdApp(mContext, packageName, tencentFriends);
        }
    }

    /**
     * Builds a new dialog on each call, anchored to the current top activity with the no-title
     * style; nothing is shown here.
     */
    public AutoPastDialog getAutoPastDialog() {
        AutoPastDialog dialog = new AutoPastDialog(BaseActivity.topActivity(), R.style.NoTitleDialog);
        return dialog;
    }

    /**
     * True when the accessibility service is off in settings, which is the same condition that
     * sends share into its manual dialog branch.
     */
    public boolean isShowAutoDialog() {
        return !Utils.isAccessibilitySettingsOn(DragonApplication.getInstance());
    }

    /**
     * Chooses between two paths on the accessibility setting. With it off, the paste dialog is
     * shown, and its callback reports true to the listener before shareCircleGoods runs. With it
     * on, the listener hears false only if isAutoServiceRunningToSetting reports the service as
     * running; otherwise the listener is never called.
     */
    public void share(ShareData shareData, OnShareStartListener listener, AutoPastDialog.OnManualWxListener onManualWxListener) {
        if (!Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
            // Posting to the main looper lets callers invoke share from any thread, because the
            // dialog must be shown on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                AutoPastDialog.showAutoPastDialog(shareData, () -> {
                    if (listener != null) {
                        listener.OnShareStart(true);
                    }
                    // shareCircleGoods is reached only through the dialog path and always after
                    // the listener, so a listener that changes shareData affects what is shared.
                    ModuleInterfaceServerTool.shareCircleGoods(shareData);
                }, onManualWxListener);
            });
        } else {
            // The empty callback means nothing happens on the listener side when the service is
            // not running and the utility takes over; the true flag is passed through unchanged.
            boolean serviceRun = Utils.isAutoServiceRunningToSetting(true, () -> {
            });
            if (serviceRun) {
                if (listener != null) {
                    listener.OnShareStart(false);
                }
            }
        }
    }

    /**
     * Convenience form with no manual-share listener; the dialog path then shares through
     * shareCircleGoods as usual.
     */
    public void share(ShareData shareData, OnShareStartListener listener) {
        share(shareData, listener, null);
    }

    /**
     * Differs from the three-argument form in two ways: the dialog gets the isManual flag instead
     * of a manual listener and calls no shareCircleGoods, and the callback handed to
     * isAutoServiceRunningToSetting also reports true to the listener whenever that utility runs
     * it.
     */
    public void share(ShareData shareData, OnShareStartListener listener, boolean isManual) {
        if (!Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                AutoPastDialog.showAutoPastDialog(shareData, () -> {
                    if (listener != null) {
                        listener.OnShareStart(true);
                    }
                }, isManual);
            });
        } else {
            boolean serviceRun = Utils.isAutoServiceRunningToSetting(false, () -> {
                if (listener != null) {
                    listener.OnShareStart(true);
                }
            });
            if (serviceRun) {
                if (listener != null) {
                    listener.OnShareStart(false);
                }
            }
        }
    }

    /**
     * Closes a bottom share activity first, then dispatches on type: 0 goes to the image path, 1
     * to the video path, and 4 by downloadStatus, where 0 means images and 1 means video. Any
     * other type, or type 4 with another downloadStatus, does nothing beyond the close.
     */
    public void share(ShareData shareData, Map<String, String> mapUrlPathTemp, String packageName, String
            tencentFriends) {
        Utils.finishShareActivityIfHasBottom();
        if (shareData.type == 4) {
            if (shareData.downloadStatus == 0) {
                // Cloning keeps the caller's bean at type 4 while the image pipeline works on a
                // type 0 copy; for example, a later retry with downloadStatus 1 still dispatches
                // correctly.
                ShareData data = shareData.cloneBean();
                data.type = 0;
                handleImage(data, mapUrlPathTemp, packageName, tencentFriends);
            } else if (shareData.downloadStatus == 1) {
                handleVideo(shareData, mapUrlPathTemp, packageName, tencentFriends);
            }
        } else if (shareData.type == 1) {
            handleVideo(shareData, mapUrlPathTemp, packageName, tencentFriends);
        } else if (shareData.type == 0) {
            handleImage(shareData, mapUrlPathTemp, packageName, tencentFriends);
        }
    }

    /**
     * Runs getShareTempImageList synchronously with an inline callback. Success requires every
     * selected image to resolve; a single missing file leads to the failure toast and no launch.
     */
    private void handleImage(ShareData shareData, Map<String, String> mapUrlPathTemp, String packageName, String
            tencentFriends) {
        getShareTempImageList(shareData, packageName, mapUrlPathTemp, new CallBack<ArrayList<Uri>, Long>() {
            @Override
            public void success(ArrayList<Uri> uriArrayList, Long dateTime) {
                // The images are inserted into the media store before start is called, so they are
                // registered by the time the target app opens.
                MediaUtils.imageInsert(uriArrayList, 0, 0, true);
                // Records the share with the number of staged images; 2 is the same value the
                // video path passes.
                Utils.insertShareConfigData(shareData, uriArrayList.size(), 2);
                start(shareData, packageName, tencentFriends);
            }

            @Override
            public void failed(ArrayList<Uri> shareObj, Long dateTime) {
                ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_failed));
            }
        });
    }

    /**
     * getVideoPath returns a path even when no copy happened, for example when the URL is not in
     * the map. The exists check is therefore what separates a real staged video from a failure.
     */
    private void handleVideo(ShareData shareData, Map<String, String> mapUrlPathTemp, String packageName, String tencentFriends) {
        String videoPath = getVideoPath(shareData, mapUrlPathTemp, true);
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                start(shareData, packageName, tencentFriends);
            } else {
                ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_failed));
            }
        } else {
            ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_failed));
        }
    }

    /**
     * Only the package and tencentFriends reach the launcher; shareData is accepted but not read
     * here.
     */
    private void start(ShareData shareData, String packageName, String tencentFriends) {
        startLauncher(packageName, tencentFriends);
    }

    /**
     * Follows the same resolve-and-copy steps as getVideoPath but never calls
     * MediaUtils.insertVideo, so the copy is not registered. The share record is written only when
     * isInsertMedia is true. The target path is returned whether or not the source existed.
     */
    public String getDouyinVideoPath(ShareData shareData, Map<String, String> mapUrlPath, boolean isInsertMedia) {
        String downloadDir = FileUtil.getAppDir(DirType.downloadWSXC);
        // The target name is built from the current time in milliseconds, for example
        // video1234567890123.mp4 inside the download directory.
        String newPath = downloadDir + File.separator + "video" + System.currentTimeMillis() + ".mp4";
        String srcPath = mapUrlPath.get(shareData.videoURL);
        if (shareData.videoURL.startsWith("file")) {
            srcPath = shareData.videoURL.replace("file://", "");
        }
        if (!TextUtils.isEmpty(srcPath)) {
            File file = new File(srcPath);
            if (file.exists()) {
                FileUtil.copyFile(srcPath, newPath);
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(Uri.parse(newPath));
                if (isInsertMedia) {
                    Utils.insertShareConfigDataWithVideo(shareData, 1, 2, shareData.videoURL);
                }
            }
        }
        return newPath;
    }

    /**
     * Copies the resolved source to a fresh time-named .mp4 and inserts it into the media store,
     * then writes the share record only when isInsertMedia is true. The path is returned even when
     * nothing was copied, so callers must check that it exists, as handleVideo does.
     */
    public String getVideoPath(ShareData shareData, Map<String, String> mapUrlPath, boolean isInsertMedia) {
        String downloadDir = FileUtil.getAppDir(DirType.downloadWSXC);
        String newPath = downloadDir + File.separator + "video" + System.currentTimeMillis() + ".mp4";
        String srcPath = mapUrlPath.get(shareData.videoURL);
        if (shareData.videoURL.startsWith("file")) {
            srcPath = shareData.videoURL.replace("file://", "");
        }

        if (!TextUtils.isEmpty(srcPath)) {
            File file = new File(srcPath);
            if (file.exists()) {
                FileUtil.copyFile(srcPath, newPath);
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(Uri.parse(newPath));
                // insertVideo runs on every successful copy; isInsertMedia is only passed through
                // to it, not used to skip the call.
                MediaUtils.insertVideo(uriList, isInsertMedia, null);
                if (isInsertMedia) {
                    Utils.insertShareConfigDataWithVideo(shareData, 1, 2, shareData.videoURL);
                }
            }
        }
        return newPath;
    }

    /**
     * Same copy as getVideoPath, but returns the first URI from the media store insert instead of
     * the path. The result is null when the source is missing or when insertVideo returns null,
     * and no share record is written.
     */
    public Uri getVideoUri(ShareData shareData, Map<String, String> mapUrlPath, boolean isInsertMedia) {
        String downloadDir = FileUtil.getAppDir(DirType.downloadWSXC);
        String newPath = downloadDir + File.separator + "video" + System.currentTimeMillis() + ".mp4";
        String srcPath = mapUrlPath.get(shareData.videoURL);
        if (shareData.videoURL.startsWith("file")) {
            srcPath = shareData.videoURL.replace("file://", "");
        }
        Uri videoUri = null;
        if (!TextUtils.isEmpty(srcPath)) {
            File file = new File(srcPath);
            if (file.exists()) {
                FileUtil.copyFile(srcPath, newPath);
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(Uri.parse(newPath));
                ContentProviderResult[] result = MediaUtils.insertVideo(uriList, isInsertMedia, null);
                // Only the first entry is read, because the list always holds exactly the one
                // copied video.
                if (result != null) {
                    videoUri = result[0].uri;
                }
            }
        }
        return videoUri;
    }

    /**
     * Variant of getVideoUri that takes the video location directly instead of reading it from a
     * ShareData. The map lookup and the "file" prefix override work the same way.
     */
    public Uri getVideoUri(Map<String, String> mapUrlPath, String videoPath, boolean isInsertMedia) {
        String downloadDir = FileUtil.getAppDir(DirType.downloadWSXC);
        String newPath = downloadDir + File.separator + "video" + System.currentTimeMillis() + ".mp4";
        String srcPath = mapUrlPath.get(videoPath);
        if (videoPath.startsWith("file")) {
            srcPath = videoPath.replace("file://", "");
        }
        Uri videoUri = null;
        if (!TextUtils.isEmpty(srcPath)) {
            File file = new File(srcPath);
            if (file.exists()) {
                FileUtil.copyFile(srcPath, newPath);
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(Uri.parse(newPath));
                ContentProviderResult[] result = MediaUtils.insertVideo(uriList, isInsertMedia, null);
                if (result != null) {
                    videoUri = result[0].uri;
                }
            }
        }
        return videoUri;
    }

    public String getVideoPath(String path) {
        String downloadDir = FileUtil.getAppDir(DirType.downloadWSXC);
        String newPath = downloadDir + File.separator + "video" + System.currentTimeMillis() + ".mp4";
        String srcPath = path;
        if (srcPath.startsWith("file://")) {
            srcPath = srcPath.replace("file://", "");
        }
        if (!TextUtils.isEmpty(srcPath)) {
            File file = new File(srcPath);
            if (file.exists()) {
                // From API 29 on, the source file is registered in place and nothing is copied, so
                // the returned newPath does not exist on disk. Below 29, the copy at newPath is
                // what gets registered.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    Utils.updateVideo(srcPath, true);
                } else {
                    FileUtil.copyFile(srcPath, newPath);
                    Utils.updateVideo(newPath, true);
                }
            }
        }
        return newPath;
    }


    /**
     * Copies a non-empty title to the clipboard first. An http URL is downloaded on the io
     * scheduler and sent from the main thread. Any other value is treated as a local path and sent
     * at once. Download errors reach an empty onError, so no message is shown.
     */
    public static void shareWxVideo(Context context, GoodsListBean
            localMedia) {
        if (!TextUtils.isEmpty(localMedia.getTitle())) {
            Utils.copyText(localMedia.getTitle());
        }
        if (localMedia.getOriUrl().startsWith("http")) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    try {
                        File file = ShareDataParseUtil.getFile(localMedia.getOriUrl());
                        if (file != null) {
                            String path = file.getAbsolutePath();
                            e.onNext(path);
                        } else {
                            // An empty string stands for a download that produced no file; onNext
                            // still forwards it to sendWxVideo.
                            e.onNext("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        e.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String videoPath) {
                    sendWxVideo(context, videoPath, localMedia.getTitle());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            String videoPath = localMedia.getOriUrl();
            sendWxVideo(context, videoPath, localMedia.getTitle());
        }
    }

    /**
     * Saves a video to the gallery. Remote URLs are first downloaded in the background, then
     * compressed when CompressVideoUtils asks for it, and finally registered with the media store.
     * Each ending path hides the progress dialog shown at the start, including the
     * download-failure toast and onError.
     */
    public static void saveVideo(GoodsListBean localMedia) {
        if (!TextUtils.isEmpty(localMedia.getTitle())) {
            Utils.copyText(localMedia.getTitle());
        }

        if (localMedia.getOriUrl().startsWith("http")) {
            // The progress dialog is shown only when the top activity is a BaseActivity; every
            // hide call checks the same condition, so the show and hide stay paired.
            if (isBaseActivity()) {
                ((BaseActivity) BaseActivity.topActivity()).showProgressDialog();
            }
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    try {
                        File file = ShareDataParseUtil.getFile(localMedia.getOriUrl());
                        if (file != null) {
                            String path = file.getAbsolutePath();
                            e.onNext(path);
                        } else {
                            e.onNext("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        e.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String videoPath) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        // Target name for the compressed or copied file, built from the current
                        // time in milliseconds.
                        String copyPath = FileUtil.getWsxcVideoFile(String.valueOf(System.currentTimeMillis()));
                        // When compression is needed, its failure or cancellation falls back to
                        // handleVideoPath with the uncompressed download, so the user still gets a
                        // saved video.
                        if (CompressVideoUtils.isNeedVideoCompress(localMedia.getOriUrl(), videoPath)) {
                            CompressVideoUtils.compressIOSVideo(DragonApplication.getInstance(), videoPath, copyPath, false, new PLVideoSaveListener() {


                                @Override
                                public void onSaveVideoSuccess(String savePath) {
                                    // The compressed file at savePath is registered directly; the
                                    // toast names copyPath, the target passed to the compressor.
                                    Utils.updateVideo(savePath, false);
                                    ToastUtils.showShort("视频保存至：" + copyPath);
                                    if (isBaseActivity()) {
                                        ((BaseActivity) BaseActivity.topActivity()).hideProgressDialog();
                                    }
                                }

                                @Override
                                public void onSaveVideoFailed(int errCode) {
                                    handleVideoPath(videoPath, copyPath);
                                }

                                @Override
                                public void onSaveVideoCanceled() {
                                    handleVideoPath(videoPath, copyPath);
                                }

                                @Override
                                public void onProgressUpdate(float percentage) {

                                }
                            });
                        } else {
                            handleVideoPath(videoPath, copyPath);
                        }
                    } else {
                        ToastUtils.showShort("视频下载失败");
                        if (isBaseActivity()) {
                            ((BaseActivity) BaseActivity.topActivity()).hideProgressDialog();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isBaseActivity()) {
                        ((BaseActivity) BaseActivity.topActivity()).hideProgressDialog();
                    }
                    ToastUtils.showShort("视频下载失败:" + e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            String copyPath = FileUtil.getWsxcVideoFile(String.valueOf(System.currentTimeMillis()));
            handleVideoPath(localMedia.getOriUrl(), copyPath);
        }
    }

    /**
     * instanceof is already false for null, so the null test only makes the intent explicit. Both
     * calls read the current top activity.
     */
    public static boolean isBaseActivity() {
        return BaseActivity.topActivity() != null && BaseActivity.topActivity() instanceof BaseActivity;
    }

    /**
     * From API level 29 (Q), the original file is registered in place and no copy is made. Below
     * it, the file is copied to copyPath and the copy is registered. The toast shows copyPath in
     * both cases, then the progress dialog is hidden.
     */
    public static void handleVideoPath(String videoPath, String copyPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Utils.updateVideo(videoPath, false);
        } else {
            Utils.copyFile(videoPath, copyPath);
            Utils.updateVideo(copyPath, false);
        }
        ToastUtils.showShort("视频保存至：" + copyPath);
        if (isBaseActivity()) {
            ((BaseActivity) BaseActivity.topActivity()).hideProgressDialog();
        }
    }

    /**
     * Sends a single video through ACTION_SEND to an explicit component of a fixed package. A
     * time-named temp copy is made first. When ServiceAppConfig.isWX7015Up is true, a media store
     * URI of the original path is sent instead of the copy's file URI. The title goes out both as
     * EXTRA_TEXT and under the "Kdescription" key.
     */
    private static void sendWxVideo(Context context, String videoPath, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName comp = new
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setType("video/*");
        File dstFile = BaseShare.getTempVideoPath(videoPath, String.valueOf(System.currentTimeMillis()));
        Uri uri = ServiceAppConfig.isWX7015Up() ? MediaUtils.getVideoUri(videoPath, true) : Uri.fromFile(dstFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, title);
        intent.putExtra("Kdescription", title);
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        // NEW_TASK is required because the context may not be an Activity; startActivity from a
        // non-Activity context needs it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        BaseActivity.hideProcessDialog();
    }

    /**
     * In auto-select mode, downloads the video and its thumbnail, compresses the video if needed,
     * and posts them as local files through sendVideoCircle. Otherwise it shares a web link built
     * from the goods ids, with the thumbnail as the picture. The loading dialog is shown only when
     * showLoading is set, but it is hidden on every path.
     */
    public static void shareWxCircle(String text, CharSequence description, GoodsListBean
            localMedia, boolean showLoading) {
        if (ServiceAppConfig.isUserAutoSelectVideo()) {
            if (isBaseActivity() && showLoading) {
                ((BaseActivity) BaseActivity.topActivity()).showProgressDialog();
            }
            Observable.create(new ObservableOnSubscribe<VideoBean>() {
                @Override
                public void subscribe(ObservableEmitter<VideoBean> e) throws Exception {
                    try {
                        String videoPath = "";
                        String videoImgPath = "";
                        if (localMedia.getOriUrl().startsWith("http")) {
                            File file = ShareDataParseUtil.getFile(localMedia.getOriUrl());
                            // If getFile returns null, getAbsolutePath throws; the catch forwards
                            // that to onError, which hides the dialog and shows the failure toast.
                            videoPath = file.getAbsolutePath();
                        } else {
                            videoPath = localMedia.getOriUrl();
                            if (videoPath != null && videoPath.startsWith("file://")) {
                                videoPath = videoPath.replace("file://", "");
                            }
                        }
                        // 视频图片
                        if (localMedia.getVideoThumbImg().startsWith("http")) {
                            File file = ShareDataParseUtil.getFile(localMedia.getVideoThumbImg());
                            videoImgPath = file.getAbsolutePath();
                        } else {
                            videoImgPath = localMedia.getVideoThumbImg();
                            if (videoImgPath != null && videoImgPath.startsWith("file://")) {
                                videoImgPath = videoImgPath.replace("file://", "");
                            }
                        }

                        VideoBean videoBean = new VideoBean();
                        videoBean.localVideoUrl = videoPath;
                        videoBean.localVideoImg = videoImgPath;
                        e.onNext(videoBean);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        e.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VideoBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(VideoBean videoBean) {
                    // An empty local video path is treated as a failed download; the toast appears
                    // and no share is attempted.
                    if (!TextUtils.isEmpty(videoBean.localVideoUrl)) {
                        if (CompressVideoUtils.isNeedVideoCompress(localMedia.getOriUrl(), videoBean.localVideoUrl)) {
                            String copyPath = FileUtil.getWsxcVideoFile(String.valueOf(System.currentTimeMillis()));
                            CompressVideoUtils.compressIOSVideo(DragonApplication.getInstance(), videoBean.localVideoUrl, copyPath, false, new PLVideoSaveListener() {
                                @Override
                                public void onSaveVideoSuccess(String savePath) {
                                    // The compressed file is shared on success; on failure or
                                    // cancellation, the uncompressed path is shared instead.
                                    sendVideoCircle(savePath, videoBean.localVideoImg, localMedia);
                                }

                                @Override
                                public void onSaveVideoFailed(int errCode) {
                                    sendVideoCircle(videoBean.localVideoUrl, videoBean.localVideoImg, localMedia);
                                }

                                @Override
                                public void onSaveVideoCanceled() {
                                    sendVideoCircle(videoBean.localVideoUrl, videoBean.localVideoImg, localMedia);
                                }

                                @Override
                                public void onProgressUpdate(float percentage) {

                                }
                            });
                        } else {
                            sendVideoCircle(videoBean.localVideoUrl, videoBean.localVideoImg, localMedia);
                        }
                    } else {
                        ToastUtils.showShort("视频下载失败");
                        if (isBaseActivity()) {
                            ((BaseActivity) BaseActivity.topActivity()).hideProgressDialog();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isBaseActivity()) {
                        ((BaseActivity) BaseActivity.topActivity()).hideProgressDialog();
                    }
                    ToastUtils.showShort("视频下载失败:" + e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Link mode shares a web page rather than the video file; the ids decide the target
            // through Utils.getVideoLink.
            String link = Utils.getVideoLink(localMedia.isIs_my_album(), localMedia.getSelfShopId(), localMedia.getSelfGoodsId(), localMedia.getShop_id(), localMedia.getGoods_id(), localMedia.getMaterialId());
            String title = "";
            // An empty title is replaced with a fixed default so the link card always has text.
            if (TextUtils.isEmpty(localMedia.getTitle())) {
                title = "小视频";
            } else {
                title = localMedia.getTitle();
            }

            if (BaseActivity.bottomActivity() != null) {
                // 分享到朋友圈
                ShareHandler.shareWXCircleWeb(true, title, localMedia.getVideoThumbImg(), link, "", text, description, new CallBack() {
                    @Override
                    public void success(Object shareObj, Object dataTime) {
                    }

                    @Override
                    public void failed(Object shareObj, Object dataTime) {
                    }
                });
            }
        }
    }

    /**
     * Builds a throwaway ShareData with shareType 102. The map links the original thumbnail and
     * video URLs to the local paths, so Utils.shareToWechatCircle finds local files by looking up
     * the remote URLs it sees in the bean. The progress dialog is hidden right after the hand-off.
     */
    public static void sendVideoCircle(String videoPath, String videoImgPath, GoodsListBean
            localMedia) {
        ShareData shareData = new ShareData();
        Map<String, String> mapUrl = new HashMap<>();
        shareData.title = localMedia.getTitle();
        shareData.type = localMedia.getGoodsType();
        shareData.mSelectedImg = new ArrayList<>();
        shareData.mSelectedImg.add(localMedia.getVideoThumbImg());
        shareData.videoURL = localMedia.getOriUrl();
        shareData.shareType = 102;
        mapUrl.put(localMedia.getVideoThumbImg(), videoImgPath);
        mapUrl.put(shareData.videoURL, videoPath);

        Utils.shareToWechatCircle(BaseActivity.bottomActivity(), shareData, false, mapUrl, null);
        if (isBaseActivity()) {
            ((BaseActivity) BaseActivity.topActivity()).hideProgressDialog();
        }
    }

    /**
     * Stages every selected image and reports through callBack. FileUtil.getMaxFileModifyTime
     * gives the base time for both file names and modification times. The callback gets the base
     * time cut down to ten digits, and success only if the staged count equals the selected count.
     */
    public void getShareTempImageList(ShareData shareData, String packageName, Map<String, String>
            mapUrlPathTemp, CallBack<ArrayList<Uri>, Long> callBack) {
        ArrayList<Uri> listShareImgFile = new ArrayList<>();
        long time = FileUtil.getMaxFileModifyTime();
        // Images are staged in forward order unless the device is below API level 29 and the
        // target is the one package named here, in which case they are processed from last to
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !"com.instagram.android".equals(packageName)) {
            for (int i = 0; i < shareData.mSelectedImg.size(); i++) {
                getImagePaths(shareData, mapUrlPathTemp, packageName, listShareImgFile, time, i);
            }
        } else {
            for (int i = shareData.mSelectedImg.size() - 1; i >= 0; i--) {
                getImagePaths(shareData, mapUrlPathTemp, packageName, listShareImgFile, time, i);
            }
        }
        if (callBack != null) {
            // 缩减为 10 位的时间戳
            int length = String.valueOf(time).length();
            // Cuts the time to ten digits by dividing by a power of ten, for example 1234567890123
            // has 13 digits, so it is divided by 10^3 to give 1234567890. A value with ten or
            // fewer digits is left unchanged.
            if (length - 10 > 0) {
                time = (long) (time / (Math.pow(10, length - 10)));
            }
            // Any image that fails to resolve or copy makes the counts differ; failed then gets a
            // null list, never a partial one.
            if (listShareImgFile.size() == shareData.mSelectedImg.size()) {
                callBack.success(listShareImgFile, time);
            } else {
                callBack.failed(null, time);
            }
        }
    }

    /**
     * Resolves image i to a local path, copies it to a temp file, and sets the copy's modification
     * time to fix its place in the gallery. A URI is appended to listShareImgFile only when the
     * copy exists as a File object. Missing images add nothing, and getShareTempImageList detects
     * that by comparing counts.
     */
    public void getImagePaths(ShareData shareData, Map<String, String> mapUrlPathTemp, String packageName, ArrayList<Uri> listShareImgFile, long time, int i) {
        String imgPath = mapUrlPathTemp.get(shareData.mSelectedImg.get(i));
        NLog.e(BaseShare.class.getName(), imgPath);
        if (imgPath == null) {
            imgPath = mapUrlPathTemp.get(shareData.mSelectedImg.get(i).replace("file://", ""));
        }
        if (!TextUtils.isEmpty(imgPath)) {
            NLog.e(TAG, "=====i=====:" + i + "========tempIndex=======:" + i);
            // The temp name uses the unreversed index: with base time T, image 0 is named
            // T+1000.jpg, image 1 T+2000.jpg, and so on.
            File file = BaseShare.getTempImagePath(imgPath, String.valueOf(time + ((i + 1) * 1000)));
            if (file != null) {
                // 修改时间决定图片在相册中的顺序
                int index = i;
                // The index is reversed in three cases: on API level 29 and up, for any package
                // but the one named here, or for that package on the one listed system model. Only
                // that package on another model below 29 keeps the forward order. With three
                // images, reversal gives image 0 the time T+3000 and image 2 the time T+1000.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    index = shareData.mSelectedImg.size() - 1 - i;
                } else if (!"com.taobao.idlefish".equals(packageName)) {
                    index = shareData.mSelectedImg.size() - 1 - i;
                } else if ("com.taobao.idlefish".equals(packageName) && "MP1718".equalsIgnoreCase(RomProvider.getSystemModel())) {
                    index = shareData.mSelectedImg.size() - 1 - i;
                }
                // The modification time decides gallery order, so the reversed index puts the
                // first selected image last or first depending on the case above.
                file.setLastModified(time + ((index + 1) * 1000));
                NLog.e(BaseShare.class.getName(), "=======lastModified=========time=====" + file
                        .lastModified());
                if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                    if (shareData.shareType == 114
                            || shareData.shareType == 134) {
                        listShareImgFile.add(Uri
                                .parse(file.getAbsolutePath()));
                    } else {
                        listShareImgFile.add(Uri.fromFile(file));
                    }
                }
            }

        }
    }

    /**
     * Returns null for an empty or missing source; otherwise returns a .jpg copy in the download
     * directory named by fileName.
     */
    public static File getTempImagePath(String path, String fileName) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return getImageContentPathExt(path, ".jpg", fileName);
        }
        return null;
    }

    /**
     * Same as getTempImagePath, but the copy gets a .mp4 extension.
     */
    public static File getTempVideoPath(String path, String fileName) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return getImageContentPathExt(path, ".mp4", fileName);
        }
        return null;
    }

    /**
     * Deletes any file already at the target name before copying, so a reused name never serves
     * old content. If that delete fails, the copy is skipped and the old file is returned. The
     * File is returned whatever copyFile did.
     */
    public static File getImageContentPathExt(String currentPath, String ext, String fileName) {
        String downloadDir = FileUtil.getAppDir(DirType.downloadWSXC);
        downloadDir += File.separator;
        String dstPath = downloadDir + fileName + ext;
        File testFile = new File(dstPath);
        if (testFile.exists()) {
            testFile.delete();
        }
        if (!testFile.exists()) {
            FileUtil.copyFile(currentPath, dstPath);
        }
        NLog.e(BaseAccess.class.getName(), "======testFile========" + testFile.getAbsolutePath());
        return testFile;
    }

    /**
     * Glide downloadOnly(...).get() blocks, so the download runs on the io scheduler, and the
     * image is handed to startWeChatImage on the main thread.
     */
    public static void shareImageFile(Context context, String imageUrl, String wxCode, String
            shareText, CharSequence description, String wxqqcode) {
        Observable.just(imageUrl).map(new Function<String, File>() {

            @Override
            public File apply(String uri) throws Exception {
                return Glide.with(DragonApplication.getInstance()).load(uri).downloadOnly(Target
                        .SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file ->
        {

            startWeChatImage(context, file, wxCode, shareText, description, wxqqcode);
        });
    }

    /**
     * Defaults to isToCircle false and an empty anti-fold description, so no "Kdescription" extra
     * is added.
     */
    public static void startWeChatImage(Context context, File file, String wxCode, String shareText, CharSequence description, String wxqqcode) {
        startWeChatImage(false, context, file, wxCode, shareText, description, wxqqcode, "");
    }

    /**
     * Copies the file to a time-named .jpg and sends it to an explicit timeline component. A
     * missing source shows a toast and returns before any launch. isToCircle, wxCode, shareText,
     * description and wxqqcode are not read in this body.
     */
    public static void startWeChatImage(boolean isToCircle, Context context, File file, String
            wxCode, String shareText, CharSequence description,
                                        String wxqqcode, String anti_fold_description) {

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // The description extra is added only when it is non-empty and
        // AntiFoldUtils.isAntiFoldNotPaste is false.
        if (!TextUtils.isEmpty(anti_fold_description) && !AntiFoldUtils.isAntiFoldNotPaste()) {
            intent.putExtra("Kdescription", anti_fold_description);
        }
        intent.setComponent(comp);

        intent.setType("image/*");
        File dstFile = BaseShare.getTempImagePath(file.getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        if (dstFile == null) {
            ToastUtils.showShort("资源不存在");
            return;
        }
        ArrayList<Uri> listShareImgFile = new ArrayList<>();
        listShareImgFile.add(Uri.fromFile(dstFile));
        // When ServiceAppConfig.isWX7015Up is true, the file URI is replaced by the URIs returned
        // from the media store insert.
        if (ServiceAppConfig.isWX7015Up()) {
            listShareImgFile = MediaUtils.singleInsert(listShareImgFile, 0, 0, true).uris;
        }
        // The old-method or newer-version check picks a single ACTION_SEND with the first URI;
        // otherwise the list goes out through ACTION_SEND_MULTIPLE.
        if (ServiceAppConfig.checkShareOldMethod(false) || ServiceAppConfig.isWX674Up()) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, listShareImgFile.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listShareImgFile);
        }

        // A null context still builds the intent and copies the file, but nothing is launched.
        if (context != null) {
            context.startActivity(intent);
        }

    }

    /**
     * A null shareData opens the share screen in new-add mode. Otherwise the ids move to the
     * detail fields as in the other shareAlbum overload, and type 3 opens LinkShareActivity
     * directly instead of going through ShareActivity.intentMe.
     */
    public static void shareAlbum(Context context, ShareData shareData) {

        Intent openIntent = new Intent();
        if (shareData == null) {
            openIntent.putExtra("flag", "new_add");
            openIntent.putExtra("ACT_SHARE_REFERRER_TITLE", "分享面板");
            ShareActivity.intentMe(context, openIntent);
            return;
        }
        shareData.detailItemId = shareData.item_id;
        shareData.detailAlbumId = shareData.album_id;
        shareData.item_id = null;
        shareData.album_id = null;
        openIntent.putExtra("ShareData", shareData);

        if (shareData.type == 3) {
            openIntent.setClass(context, LinkShareActivity.class);
            context.startActivity(openIntent);
        } else {
            openIntent.putExtra("ACT_ITEM_IS_COPY", true);
            openIntent.putExtra("ACT_SHARE_REFERRER_TITLE", "分享面板");
            ShareActivity.intentMe(context, openIntent);
        }
    }

    public static void shareAlbum(Context context, boolean isCopy, String actitemJSON, boolean sourceType, boolean isShareWithRefresh, boolean
            noSecury) {
        final Intent openIntent = new Intent();

        // An empty JSON string is handled like a null ShareData: the share screen opens in new-add
        // mode.
        if (TextUtils.isEmpty(actitemJSON)) {
            openIntent.putExtra("flag", "new_add");
            openIntent.putExtra("ACT_SHARE_REFERRER_TITLE", "分享面板");
            ShareActivity.intentMe(context, openIntent);
            return;
        }
        try {
            String itemId = "";
            String detailItemId = "";
            String album_id = "";
            String detailAlbum_id = "";
            String title = "";
            ArrayList<String> imgsSrc = new ArrayList<>();
            ArrayList<String> subimgsSrc = new ArrayList<>();
            String sourceList = "";
            String tags = "";
            boolean isMy = false;
            String synid = "";
            String sources = null;
            String parent_album_name = null;
            int personal = 0;
            long duration = 0;
            String videoUrl = "";
            boolean miniapp_share = false;
            int type = 0;
            boolean isBatShare = false;

            Integer totalStock = null;
            String shop_name = null;
            String miniapp_path = "";
            if (!TextUtils.isEmpty(actitemJSON)) {
                JSONObject dataJSON = JsonUtils.getJSONObject(actitemJSON);
                if (dataJSON.has("title")) title = dataJSON.getString("title");   // 标题
                // When copying, goods_id is stored as the detail id and the item id stays empty,
                // so the share screen does not treat the item as the original.
                if (dataJSON.has("goods_id"))
                    if (!isCopy) {
                        itemId = dataJSON.getString("goods_id");
                    } else {
                        detailItemId = dataJSON.getString("goods_id");
                        openIntent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "复制图文");
                    }

                if (dataJSON.has("href_title"))     // 链接标题
                    openIntent.putExtra("ACT_SHARE_LINK_TITLE", dataJSON.getString("href_title").toString());
                // The mark code is passed only for a non-copy share.
                if (dataJSON.has("mark_code") && !isCopy) {    // 商品码
                    openIntent.putExtra("waterMarkCode", dataJSON.getString("mark_code"));
                }

                // Every entry must be an int; getInt throws JSONException otherwise, and that ends
                // the whole call.
                JSONArray addedWatermarks = JsonUtils.getJSONArray(dataJSON, "addedWatermarks");
                if (addedWatermarks != null) {
                    ArrayList<Integer> list = new ArrayList<>();
                    for (int i = 0; i < addedWatermarks.length(); i++) {
                        list.add(addedWatermarks.getInt(i));
                    }
                    openIntent.putIntegerArrayListExtra("addedWatermarks", list);
                }

                // digital_watermark is always added, as whatever JsonUtils.getLong returns when
                // the key is absent.
                long digital = JsonUtils.getLong(dataJSON, "digital_watermark");
                openIntent.putExtra("digital_watermark", digital);
                // shop_id is routed like goods_id: the album id for a normal share, the detail
                // album id for a copy.
                if (dataJSON.has("shop_id"))
                    if (!isCopy) {
                        album_id = dataJSON.getString("shop_id");
                    } else {
                        detailAlbum_id = dataJSON.getString("shop_id");
                    }


                if (dataJSON.has("miniapp_name")) {
                    openIntent.putExtra("mini_app_name", dataJSON.getString("miniapp_name"));
                }

                if (dataJSON.has("miniapp_path")) {
                    miniapp_path = dataJSON.getString("miniapp_path");
                    openIntent.putExtra("act_mini_app_path", miniapp_path);
                }

                // For an item that is not the user's own album, the mini-program share flag is
                // forced to true. For the user's own album, it takes miniapp_share from the JSON
                // and stays false when that key is absent.
                boolean mini_my = false;
                if (dataJSON.has("is_my_album")) {
                    mini_my = dataJSON.getBoolean("is_my_album");
                    openIntent.putExtra("ACT_ITEM_IS_MY", mini_my);
                }

                if (mini_my) {
                    if (dataJSON.has("miniapp_share"))
                        miniapp_share = dataJSON.getBoolean("miniapp_share");
                } else {
                    miniapp_share = true;
                }


                if (dataJSON.has("skuPriceMap")) {
                    openIntent.putExtra("sku_price_map", dataJSON.getString("skuPriceMap"));
                }
                if (dataJSON.has("vipCardPriceInfoList")) {
                    openIntent.putExtra("VIP_CARD_PRICE_INFO_LIST", dataJSON.getString("vipCardPriceInfoList"));
                }
                if (dataJSON.has("optimaPriceType")) {
                    openIntent.putExtra("sku_price_type", dataJSON.getInt("optimaPriceType"));
                }
                if (dataJSON.has("skus")) {
                    openIntent.putExtra("skus", GsonUtils.jsonToArrayList(dataJSON.getString("skus"), SkusBean.class));
                }
                // The link key only gates this extra; the value stored under act_link is the
                // miniapp_path field, and it is added only when that path is non-empty.
                if (dataJSON.has("link") && !TextUtils.isEmpty(miniapp_path)) { // 小程序链接
                    openIntent.putExtra("act_link", dataJSON.getString("miniapp_path"));
                }

                if (dataJSON.has("personalTagIds")) {
                    JSONArray tagIds = dataJSON.getJSONArray("personalTagIds");
                    openIntent.putExtra(Constants.ACT_TAG_IDS, tagIds.toString());    // 个人标签
                }

                if (dataJSON.has("subTitle")) {
                    openIntent.putExtra("act_sub_title", dataJSON.getString("subTitle"));
                }

                // themeType takes precedence over type; with neither key present, type stays 0,
                // which is a non-link share.
                if (dataJSON.has("themeType")) {
                    type = ((int) dataJSON.getInt("themeType"));
                } else if (dataJSON.has("type")) {
                    type = ((int) dataJSON.getInt("type"));
                }
                if (dataJSON.has("videoURL")) {
                    videoUrl = dataJSON.getString("videoURL");
                }

                if (dataJSON.has("duration")) {
                    duration = ((long) dataJSON.getLong("duration"));
                }

                if (dataJSON.has("videoThumbImg")) {
                    openIntent.putExtra("videoThumbImg", dataJSON.getString("videoThumbImg"));
                }

                // The href extra is read only for type 3, the link share that opens
                // LinkShareActivity.
                if (type == 3) {
                    if (dataJSON.has("href"))
                        openIntent.putExtra("ACT_ITEM_LINK_HREF", dataJSON.getString("href"));
                }

                openIntent.putExtra("ACT_ITEM_IS_COPY", isCopy);

                if (dataJSON.has("distributionConfig")) {
                    openIntent.putExtra("ACT_DISTRUBUTION_CONFING", dataJSON.getString("distributionConfig"));
                }

                if (dataJSON.has("distributionRebateAmounts")) {
                    openIntent.putExtra("ACT_DISTRUBUTION_REBATE_AMOUNTS", dataJSON.getString("distributionRebateAmounts"));
                }

                // Image URLs keep their JSON order; a non-string entry throws and ends the call.
                if (dataJSON.has("imgsSrc")) {
                    JSONArray imgsSrcJson = dataJSON.getJSONArray("imgsSrc");
                    for (int i = 0; i < imgsSrcJson.length(); i++) {
                        imgsSrc.add(imgsSrcJson.getString(i));
                    }
                }

                if (dataJSON.has("subimgsSrc")) {
                    JSONArray subimgsSrcJson = dataJSON.getJSONArray("subimgsSrc");
                    for (int i = 0; i < subimgsSrcJson.length(); i++) {
                        subimgsSrc.add(subimgsSrcJson.getString(i));
                    }
                }

                if (dataJSON.has("sourceList")) {
                    JSONArray sourceListJson = dataJSON.getJSONArray("sourceList");
                    sourceList = sourceListJson.toString();
                }
                // isMy must be read before the tags check below, because tags are kept only for
                // the user's own album.
                if (dataJSON.has("is_my_album")) {
                    isMy = dataJSON.getBoolean("is_my_album");
                    openIntent.putExtra("ACT_ITEM_IS_MY", isMy);
                }
                if (dataJSON.has("tags") && isMy) {
                    tags = dataJSON.getString("tags");
                }
                if (dataJSON.has("personal")) {
                    personal = dataJSON.getInt("personal");
                }
                if (dataJSON.has("syncid")) {
                    synid = dataJSON.getString("syncid");
                }

                if (dataJSON.has("from")) {
                    JSONObject fromJSON = dataJSON.getJSONObject("from");
                    if (fromJSON.has("sources")) {
                        sources = fromJSON.getString("sources");
                    }
                    if (fromJSON.has("parent_album_name")) {
                        parent_album_name = fromJSON.getString("parent_album_name");
                    }
                }
                // shop_name is read only when neither from.sources nor from.parent_album_name was
                // found, so it serves as the fallback source label.
                if (sources == null && parent_album_name == null)
                    if (dataJSON.has("shop_name")) {
                        shop_name = dataJSON.getString("shop_name");
                    }

                if (dataJSON.has("goodsNum")) {
                    openIntent.putExtra("ACT_ITEM_GOODS_NO", dataJSON.getString("goodsNum"));
                }

                if (dataJSON.has("noteArr")) {
                    openIntent.putExtra("ACT_ITEM_REMARK_CONTENT", dataJSON.getString("noteArr"));
                }

                if (dataJSON.has("priceArr")) {
                    openIntent.putExtra("ACT_ITEM_REMARK_PRICE", dataJSON.getString("priceArr"));
                }

                // The item watermark is passed only when it is non-empty; an empty string still
                // changes watermark_type below.
                if (dataJSON.has("watermark") && !TextUtils.isEmpty(dataJSON.getString("watermark"))) {
                    openIntent.putExtra("watermark_setting", dataJSON.getString("watermark"));
                }

                // formats is passed as its raw JSON string, but only when it parses as an array
                // with at least one entry.
                if (dataJSON.has("formats") && !TextUtils.isEmpty(JsonUtils.getString(dataJSON, "formats"))) {
                    JSONArray jsonArr = dataJSON.getJSONArray("formats");
                    if (jsonArr != null && jsonArr.length() > 0) {
                        openIntent.putExtra("ACT_SHARE_FORMATS", dataJSON.getString("formats"));
                    }
                }

                if (dataJSON.has("colors") && !TextUtils.isEmpty(JsonUtils.getString(dataJSON, "colors"))) {
                    JSONArray jsonArr2 = dataJSON.getJSONArray("colors");
                    if (jsonArr2 != null && jsonArr2.length() > 0) {
                        openIntent.putExtra("ACT_SHARE_COLORS", dataJSON.getString("colors"));
                    }
                }

                if (dataJSON.has("miniCode") && !TextUtils.isEmpty(dataJSON.getString("miniCode"))) {
                    openIntent.putExtra("ACT_ITEM_MINICODE", dataJSON.getString("miniCode"));
                }

                if (dataJSON.has("shop_minicode")) {
                    String shop_minicode = dataJSON.getString("shop_minicode");
                    Log.e("ZZZZZZZZZZ", "shareAlbum: " + shop_minicode);
                    if (!TextUtils.isEmpty(shop_minicode)) {
                        openIntent.putExtra("ACT_ITEM_SHOP_MINICODE", shop_minicode);
                    }
                }

                if (dataJSON.has("totalStock")) {
                    totalStock = dataJSON.getInt("totalStock");
                }

                if (dataJSON.has("commodityCampaign") && !noSecury) {
                    JSONObject commodityCampaign = dataJSON.getJSONObject("commodityCampaign");
                    double price = commodityCampaign.getDouble("price");
                    if (price > 0) {
                        openIntent.putExtra("GroupPrice", price);
                    }
                    String groupCampaignConfigStr = commodityCampaign.getString("groupCampaignConfig");
                    if (!TextUtils.isEmpty(groupCampaignConfigStr)) {
                        GroupCampaignConfig groupCampaignConfig = JSON.parseObject(groupCampaignConfigStr,
                                GroupCampaignConfig.class);
                        openIntent.putExtra("groupCampaignConfig", groupCampaignConfig);
                    }
                }
                // An activity bean is always attached, even when empty, so the share screen can
                // read activityGoods without a null check.
                GroupPriceBean groupPriceBean = new GroupPriceBean();
                if (dataJSON.has("priceActivity")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(dataJSON, "priceActivity");
                    ArrayList<GroupPriceBean.PriceActivityBean> dataList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // activityType and config are required in each price activity entry; a
                            // missing key throws and ends the call.
                            JSONObject objItem = jsonArray.getJSONObject(i);
                            GroupPriceBean.PriceActivityBean priceActivityBean = new GroupPriceBean.PriceActivityBean();
                            priceActivityBean.activityType = objItem.getInt("activityType");
                            int wechatPageType = priceActivityBean.activityType;
                            priceActivityBean.config = objItem.getString("config");
                            dataList.add(priceActivityBean);
                        }
                        groupPriceBean.priceActivity = dataList;
                    }
                }
                // skuPriceActivityMap is parsed as a map from SKU id to a map of string fields.
                if (dataJSON.has("skuPriceActivityMap")) {
                    String skuPriceActivityMap = dataJSON.getString("skuPriceActivityMap");
                    groupPriceBean.skuPriceActivityMap = GsonUtils.parseJSON(skuPriceActivityMap,
                            new TypeReference<HashMap<String, //key:skuid
                                    HashMap<String, //value:map
                                            String>>>() {
                            }.getType());
                }

                // This extra is added before the fallback below changes the bean; the 102 branch
                // adds it again afterwards.
                openIntent.putExtra("activityGoods", groupPriceBean);
                // The last activity type saved in preferences is reused only when the item has no
                // commodityCampaign and no priceActivity entries; -1 means none was saved.
                int lastActivityType = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "CUR_ACTIVITY_TYPE", -1);
                if (lastActivityType != -1
                        && !dataJSON.has("commodityCampaign")
                        && groupPriceBean.priceActivity.size() == 0) {
                    groupPriceBean.setActivityType(lastActivityType);
                    // For type 101, the group campaign config saved in preferences is attached,
                    // and GroupPrice is added as an empty String rather than a double.
                    if (lastActivityType == 101) {
                        String js_groupCampaignConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                        if (!TextUtils.isEmpty(js_groupCampaignConfig)) {
                            GroupCampaignConfig groupCampaignConfig = JSON.parseObject(js_groupCampaignConfig,
                                    GroupCampaignConfig.class);
                            groupPriceBean.groupCampaignConfig = groupCampaignConfig;
                            openIntent.putExtra("GroupPrice", "");
                            openIntent.putExtra("groupCampaignConfig", groupPriceBean.groupCampaignConfig);
                        }
                    } else if (lastActivityType == 102) {
                        // Type 102 replaces the activity list with one flash-sale entry generated
                        // from the current day.
                        groupPriceBean.priceActivity.clear();
                        GroupPriceBean.PriceActivityBean activityBean = new GroupPriceBean.PriceActivityBean();
                        PriceActivityH5Bean.SecKillConfig secKillConfig = new PriceActivityH5Bean.SecKillConfig();
                        try {
                            // 从今天 20:00 开始，持续三天
                            Date date = new Date();
                            String today = new SimpleDateFormat("yyyy-MM-dd ").format(date);
                            String newStr = today + "20:00:00";
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The start is today's date joined with the fixed time string, parsed
                            // back to milliseconds. The end adds 24*60*60*3*1000 = 259,200,000 ms,
                            // which is three days and fits in an int without overflow. If parsing
                            // fails, activityBean is still added with the config and activityType
                            // it was constructed with.
                            long timestap = sdf.parse(newStr).getTime();
                            long sevenDayTS = timestap + 24 * 60 * 60 * 3 * 1000;
                            Date newDate = new Date(sevenDayTS);
                            String sevenDayStr = sdf.format(newDate);
                            secKillConfig.activityTimeStart = newStr;
                            secKillConfig.activityTimeEnd = sevenDayStr;
                            activityBean.config = JSON.toJSONString(secKillConfig);
                            activityBean.activityType = 102;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        groupPriceBean.priceActivity.add(activityBean);
                        openIntent.putExtra("activityGoods", groupPriceBean);
                    }
                }

                // Weight is passed only when greater than zero.
                if (dataJSON.has("commodityWeight")) {
                    double weight = dataJSON.getDouble("commodityWeight");
                    if (weight > 0) {
                        openIntent.putExtra("commodityWeight", weight);
                    }
                }

                if (dataJSON.has("bizExt")) {
                    JSONObject jsonObject1 = dataJSON.getJSONObject("bizExt");
                    openIntent.putExtra("bizExt", jsonObject1.toString());
                }

                // watermark_type depends on two things. When a default watermark is saved, a
                // non-empty item watermark gives 3 and an empty or missing one gives 2. When no
                // default is saved, a non-empty item watermark gives 3 and an empty or missing one
                // gives 1.
                String jsDefaultWatermark = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_default_watermark");
                if (!TextUtils.isEmpty(jsDefaultWatermark)) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(jsDefaultWatermark);
                    // Only the first entry of the saved default watermark array is read.
                    if (JsonUtils.checkArray(jsonArray)) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("watermark")) {
                            openIntent.putExtra("default_watermark", jsonObject.optString("watermark"));
                        }
                    }

                    if (dataJSON.has("watermark")) {
                        if (!TextUtils.isEmpty(dataJSON.getString("watermark"))) {
                            openIntent.putExtra("watermark_type", 3);
                        } else {
                            openIntent.putExtra("watermark_type", 2);
                        }
                    } else {
                        openIntent.putExtra("watermark_type", 2);
                    }

                } else {
                    if (dataJSON.has("watermark")) {
                        if (TextUtils.isEmpty(dataJSON.getString("watermark"))) {
                            openIntent.putExtra("watermark_type", 1);
                        } else {
                            openIntent.putExtra("watermark_type", 3);
                        }
                    } else {
                        openIntent.putExtra("watermark_type", 1);
                    }
                }

                // isBatShare follows isShareWithRefresh and is sent below as 1 or 0.
                isBatShare = isShareWithRefresh ? true : false;
            }

            // These extras are added whether or not the matching keys were present, so the share
            // screen always receives the empty-string, zero or false defaults set above.
            if (totalStock != null) {
                openIntent.putExtra("ACT_ITEM_TOTAL_STOCK", totalStock);
            }
            openIntent.putExtra("ACT_SHARE_TITLE", title);                // 标题
            openIntent.putExtra("ACT_SOURCE_TYPE", sourceType);
            openIntent.putExtra("ACT_SHARE_ITEM_ID", itemId);
            openIntent.putExtra("ACT_DETAIL_ITEM_ID", detailItemId);
            openIntent.putExtra("ACT_SHARE_ALBUM_ID", album_id);
            openIntent.putExtra("ACT_DETAIL_ALBUM_ID", detailAlbum_id);
            openIntent.putExtra("act_miniapp_share", miniapp_share);       // 小程序分享
            if (sources != null)
                openIntent.putExtra("ACT_ITEM_FROM", sources);              // 商品来源
            if (parent_album_name != null)
                openIntent.putExtra("ACT_ITEM_FROM_PARENT", parent_album_name);     // 商品来源
            if (shop_name != null)
                openIntent.putExtra("ACT_SHARE_SHOP_NAME", shop_name);
            openIntent.putExtra("ACT_ITEM_TAGS", tags);
            openIntent.putExtra("ACT_ITEM_PERSONAL", personal);
            openIntent.putExtra("ACT_ITEM_SYNCID", synid);
            openIntent.putExtra("ACT_ITEM_TYPE", type);
            openIntent.putExtra("ACT_ITEM_VIDEO_URL", videoUrl);
            openIntent.putExtra("ACT_ITEM_VIDEO_DURATION", duration);
            openIntent.putExtra("bat_share_with_refresh", isBatShare ? 1 : 0);
            openIntent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", imgsSrc);  // 图片地址
            // The main image list is always added, even when empty; the sub image list only when
            // it has entries.
            if (subimgsSrc.size() > 0)
                openIntent.putStringArrayListExtra("ACT_SHARE_IMGS_SUB", subimgsSrc);
            openIntent.putExtra("ACT_SHARE_IMGS_SOURCE", sourceList);    // 原始图片地址


            // Link shares start LinkShareActivity directly with this context and carry no referrer
            // title.
            if (type == 3) {
                openIntent.setClass(context, LinkShareActivity.class);
                context.startActivity(openIntent);
            } else {
                openIntent.putExtra("ACT_SHARE_REFERRER_TITLE", "分享面板");

                ShareActivity.intentMe(context, openIntent);
            }
        } catch (JSONException e) {
            // A parse error drops the half-filled intent; no screen opens and the caller is not
            // told.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports how a share began: true when it comes from the paste dialog's confirm or from the
     * service-setting callback, false when the accessibility service is already running.
     */
    public interface OnShareStartListener {
        void OnShareStart(boolean isShareAuto);
    }

    public static class VideoBean {
        public String localVideoImg;
        public String localVideoUrl;
    }
}
