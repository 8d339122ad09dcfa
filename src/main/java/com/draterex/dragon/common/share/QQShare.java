/*
 * Sends share content to QQ or Qzone, choosing a route by which app is installed and by the
 * ShareData type. shareQQZone is the Qzone entry point: it copies the title, checks storage
 * permission for the target package, then either builds a Bundle in toShareQQZone or, when only
 * Qzone is installed, fires a direct intent at Qzone activities. toShareQQZone sends link shares
 * through the Tencent SDK; other shares go to shareToQQzone, which encodes them into an mqqapi URL
 * launched through AssistActivity. shareQQ builds a SEND intent for QQ's JumpActivity and posts
 * the launch to the main thread, falling back to a chooser. The SDK helpers create a Tencent
 * instance on each call and only toast errors.
 */
package com.draterex.dragon.common.share;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.app.framework.log.NLog;
import com.tencent.connect.common.AssistActivity;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.m;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class QQShare {
    /**
     * The title is copied before any check, so it reaches the clipboard even when neither app is
     * installed or permission is missing. QQ is preferred over Qzone when both are installed. A
     * missing permission ends the call after checkStorePermission has shown its toast.
     */
    public static void shareQQZone(ShareData shareData, Map<String, String> map) {
        Utils.copyText(shareData.title);
        if (PackageUtil.isQQInstall()) {
            if (!checkStorePermission("com.tencent.mobileqq"))return;
            toShareQQZone(shareData,map);
        } else if (PackageUtil.isQQZoneInstall()) {
            if (!checkStorePermission("com.qzone"))return;
            shareToQQZoneApp(shareData, map);
        } else {
            ToastUtils.showShort("请先安装QQ或者QQ空间APP");
        }
    }


    /**
     * Returns true once the launch is posted, not when QQ accepts it. It returns false only for a
     * null activity, or for a video whose mapped local path is empty or not an existing file.
     * saveShareSelectedImg maps a remote URL to a local path. A type not matched below (not video
     * and not 0, 2, 3 or 4) leaves the intent with no action or type, but it is still launched.
     */
    public static boolean shareQQ(Activity activity, ShareData data, boolean isShareVideo, Map<String, String> saveShareSelectedImg) {
        if (activity == null) return false;
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(data.title)) {
            Utils.copyText(data.title);
        }
        if (isShareVideo) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            // The video is looked up by its URL in the map, and that path must exist on disk
            // before a content Uri is requested for it.
            String uri = saveShareSelectedImg.get(data.videoURL);
            if (TextUtils.isEmpty(uri)) return false;
            if (!new File(uri).exists()) return false;
            BaseShare share = new BaseShare(activity);
            Uri updateVideo = new BaseShare(BaseActivity.bottomActivity()).getVideoUri(data, saveShareSelectedImg, true);
            intent.putExtra(Intent.EXTRA_STREAM, updateVideo);
            intent.putExtra(Intent.EXTRA_TEXT, data.title);
        } else if (data.type == 3) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, data.linkHref);
            intent.putExtra("linkTitle", data.linkTitle);
            // Only the first selected image is passed, under the "url" extra, next to the link
            // text.
            if (data.mSelectedImg != null && data.mSelectedImg.size() > 0) {
                intent.putExtra("url", data.mSelectedImg.get(0));
            }
        } else if (data.type == 4 || data.type == 0) {
            // For types 4 and 0, all image intent setup is left to Utils.handleMoreShareImage.
            Utils.handleMoreShareImage(activity, intent, data, saveShareSelectedImg);
        } else if (data.type == 2) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, data.title);
        }
        // Kdescription prefers the title and falls back to linkTitle. If both are empty, the extra
        // is omitted.
        if (!TextUtils.isEmpty(data.title)) {
            intent.putExtra("Kdescription", data.title);//添加分享内容，会在分享的图片下方显示
        } else if (!TextUtils.isEmpty(data.linkTitle)) {
            intent.putExtra("Kdescription", data.linkTitle);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        // The launch is posted to the main looper, so this method may be called off the main
        // thread and still return true before the activity starts.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // Targets QQ's JumpActivity directly. If that start throws, for example because
                // the activity is missing, the same intent is offered through a system chooser
                // instead.
                intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                activity.startActivity(Intent.createChooser(intent, "请选择"));
            }
        });
        return true;
    }


    private static void shareToQQzone(Activity context, Bundle params, IUiListener listener) {
        SLog.i("openSDK_LOG.QzonePublish", "doPublishToQzone() --start");
        StringBuffer url = new StringBuffer(
                "mqqapi://qzone/publish?src_type=app&version=1&file_type=news");
        ArrayList<String> imageUrls = params.getStringArrayList("imageUrl");
        String summary = params.getString("summary");
        int reqType = params.getInt("req_type", 3);
        String appName = params.getString("appName");
        String videoPath = params.getString("videoPath");
        int videoDuration = params.getInt("videoDuration");
        long videoSize = params.getLong("videoSize");
        String shareExt = "";
        try {
            // extMap entries with empty string values are dropped. A failure while building the
            // JSON is only logged, and the share goes on without share_qzone_ext_str.
            Bundle extraParam = params.getBundle("extMap");
            if (extraParam != null) {
                Set<String> ext = extraParam.keySet();
                JSONObject extJson = new JSONObject();
                for (String k : ext) {
                    if (!TextUtils.isEmpty(extraParam.getString(k))) {
                        extJson.put(k, extraParam.getString(k));
                    }
                }
                if (extJson.length() > 0) {
                    shareExt = extJson.toString();
                }
            }
        } catch (Exception e) {
            SLog.e("openSDK_LOG.QzonePublish", "publishToQzone()  --error parse extmap", e);
        }
        // Images are sent only for req_type 3 with a non-null list. Each path is URL-encoded and
        // the paths are joined with ';'. For example, [p1, p2] becomes enc(p1);enc(p2) before the
        // outer encoding.
        if (3 == reqType
                && imageUrls != null) {
            StringBuffer sb = new StringBuffer();
            StringBuffer as = new StringBuffer();
            int l = imageUrls.size();
            for (int i = 0; i < l; i++) {
                sb.append(URLEncoder.encode(imageUrls.get(i)));
                String cache = m.a("YOUR_QQ_APP_ID", context,
                        imageUrls.get(i), listener);
                if (!TextUtils.isEmpty(cache)) {
                    as.append(URLEncoder.encode(cache));
                }
                if (i != l - 1) {
                    sb.append(";");
                    as.append(";");
                }
            }
            url.append("&image_url=" + Base64.encodeToString(m.j(sb.toString()), Base64.NO_WRAP));
        }
        // req_type 4 carries the video path, a videoUri only when m.a returns a non-empty string,
        // and the duration and size as decimal strings. toShareQQZone never puts videoSize, so on
        // that path it reads as 0.
        if (4 == reqType) {
            url.append("&videoPath=" + Base64.encodeToString(m.j(videoPath), Base64.NO_WRAP));
            String cache = m.a("YOUR_QQ_APP_ID", context, videoPath, listener);
            if (!TextUtils.isEmpty(cache)) {
                url.append("&videoUri=" + Base64.encodeToString(m.j(cache), Base64.NO_WRAP));
            }

            url.append("&videoDuration=" + Base64.encodeToString(m.j(String.valueOf(videoDuration)), Base64.NO_WRAP));
            url.append("&videoSize=" + Base64.encodeToString(m.j(String.valueOf(videoSize)), Base64.NO_WRAP));
        }
        if (!TextUtils.isEmpty(summary)) {
            url.append("&description="
                    + Base64
                    .encodeToString(m.j(summary), Base64.NO_WRAP));
        }
        if (!TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
            url.append("&share_id=" + "YOUR_QQ_APP_ID");
        }
        if (!TextUtils.isEmpty(appName)) {
            url.append("&app_name=" + Base64.encodeToString(m.j(appName), Base64.NO_WRAP));
        }
        if (!TextUtils.isEmpty(shareExt)) {
            url.append("&share_qzone_ext_str=" + Base64.encodeToString(m.j(shareExt), Base64.NO_WRAP));
        }
        url.append("&req_type="
                + Base64.encodeToString(
                m.j(String.valueOf(reqType))
                , Base64.NO_WRAP));
        SLog.v("openSDK_LOG.QzonePublish", "doPublishToQzone, url: "
                + url.toString());
        // The VIEW intent is pinned to QQ's package and carries the caller's package name. It is
        // not started directly but wrapped by toAssistActivity with request code 10104.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.mobileqq");
        intent.setData(Uri.parse(url.toString()));
        intent.putExtra("pkg_name", context.getPackageName());
        toAssistActivity(context,
                10104, intent, true);
        SLog.i("openSDK_LOG", "doPublishToQzone() --end");
    }

    /**
     * Wraps the target intent as an extra of an AssistActivity intent and starts it for result on
     * context, so the result comes back to that activity under requestCode. is_qq_mobile_share is
     * added only when the flag is true. A failure to start is logged and swallowed.
     */
    protected static void toAssistActivity(Activity context,
                                           int requestCode, Intent intent, boolean isQqMobileShare) {
        Intent assistIntent = new Intent(context.getApplicationContext(),
                AssistActivity.class);
        if (isQqMobileShare) {
            assistIntent.putExtra("is_qq_mobile_share", true);
        }
        assistIntent.putExtra("openSDK_LOG.AssistActivity.ExtraIntent",
                intent);
        try {
            context.startActivityForResult(assistIntent, requestCode);
        } catch (Exception e) {
            SLog.e("openSDK_LOG.BaseApi", "startAssistActivity exception", e);
        }
    }

    /**
     * Creates a Tencent instance with the top activity, marks permission as granted, and publishes
     * the bundle to Qzone. Only errors are shown to the user, as a toast of the SDK message.
     */
    public static void toPublishQQZoneBySdk(Activity activity, Bundle bundle) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseActivity.topActivity());
        if (mTencent == null) return;
        Tencent.setIsPermissionGranted(true);
        mTencent.publishToQzone(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showShort(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

    /**
     * Works like toPublishQQZoneBySdk but goes through shareToQzone. toShareQQZone uses it for
     * link shares with req_type 1.
     */
    public static void toShareQQZoneBySdk(Activity activity, Bundle params) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseActivity.topActivity());
        if (mTencent == null) return;
        Tencent.setIsPermissionGranted(true);
        mTencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showShort(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        });
    }


    /**
     * Used when only the Qzone app is installed. It launches Qzone with standard SEND intents from
     * the top activity. Type 1 is video, type 2 is plain text, and any other type is treated as
     * images.
     */
    public static void shareToQQZoneApp(ShareData data, Map<String, String> mPathMap) {

        Intent intent = new Intent();
        if (data.type == 1) {
            intent.setClassName("com.qzone", "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity");
            //设置传递视频
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_SEND);
            String uri = mPathMap.get(data.videoURL);
            // If the video has no local path in the map, the intent is still started, with no
            // stream or text.
            if (!TextUtils.isEmpty(uri)) {
                Uri updateVideo = Utils.updateVideo(uri, false);
                //添加分享的内容，会在分享的视频下方显示
                intent.putExtra(Intent.EXTRA_TEXT, data.title);

                intent.putExtra("Kdescription", data.title);
                //传递视频uri
                intent.putExtra(Intent.EXTRA_STREAM, updateVideo);
            }
        } else if (data.type == 2) {
            intent.setAction(Intent.ACTION_SEND);
            //设置传递类型，此处为非媒体文件，为文本。
            intent.setType("text/*");
            //添加分享的内容，会在分享的图片下方显示
            intent.putExtra(Intent.EXTRA_TEXT, data.title);
        } else {//image
            //设置传递intent对应的组件
            intent.setClassName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
            //设置传递intent对应的行为动作
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置传递类型，此处为图片。
            intent.setType("image/*");
            // Local image Uris are resolved from the path map, then passed through
            // MediaUtils.imageInsert. The uris it returns are what Qzone receives.
            ArrayList<Uri> uriList = Utils.getUriListForImages(BaseActivity.topActivity(), data, false, mPathMap);
            ArrayList<Uri> uris = MediaUtils.imageInsert(uriList, 0, 0, true).uris;
            //传递图片uri
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_TEXT, data.title);
        }
        BaseActivity.topActivity().startActivity(intent);
    }

    /**
     * Builds the Bundle for shareToQQzone when QQ is installed. summary starts as the title; a
     * link overwrites it with subTitle, goes to the SDK instead and returns early. A video sets
     * req_type 4 only when a local path exists. Without one, no req_type is put, so shareToQQzone
     * falls back to 3 with no images and only the summary is sent.
     */
    private static void toShareQQZone(ShareData data, Map<String, String> mPathMap) {
        Bundle params = new Bundle();
        params.putString("summary", data.title);
        if (data.type == 1) {
            String videoPath = mPathMap.get(data.videoURL);
            if (!TextUtils.isEmpty(videoPath)) {
                String videoPath2 = getVideoPath(videoPath);
                params.putInt("req_type", 4);
                params.putInt("videoDuration", (int) WgApp.getVideoDuration(videoPath2));
                params.putString("videoPath", videoPath2);
            }
        } else if (data.type == 3) {
            params.putInt("req_type", 1);
            params.putString("title", data.linkTitle);
            params.putString("summary", data.subTitle);
            params.putString("targetUrl", data.linkHref);
            ArrayList<String> imageUrls = new ArrayList<String>();
            // Only the first entry of saveShareSelectedImg becomes the link image, and an empty
            // list sends an empty imageUrl list. The list itself must be non-null.
            if (!data.saveShareSelectedImg.isEmpty()) {
                imageUrls.add(data.saveShareSelectedImg.get(0));
            }
            params.putStringArrayList("imageUrl", imageUrls);
            QQShare.toShareQQZoneBySdk(BaseActivity.topActivity(), params);
            return;
        } else {
            params.putInt("req_type", 3);
            ArrayList<Uri> uriList = Utils.getUriListForImages(BaseActivity.topActivity(), data, false, mPathMap);
            if (uriList != null) {
                MediaUtils.MediaResultBean mediaBean = MediaUtils.imageInsert(uriList, 0, 0, true);
                ArrayList<String> imageUrls = new ArrayList<>();
                for (Uri uri : mediaBean.localUris) {
                    String url = uri.toString();
                    if (url.startsWith("file://")) {
                        url = url.replace("file://", "");
                    }
                    imageUrls.add(url);
                }
                params.putStringArrayList("imageUrl", imageUrls);
            }
        }
        shareToQQzone(BaseActivity.topActivity(), params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showShort("分享失败 -" + uiError.errorMessage);
                NLog.e("分享QQ空间", "分享失败 -" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort("分享取消");
            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

    private static String getVideoPath(String videoPath) {
        Uri uri = Utils.insertVideo(videoPath, false);
        videoPath = uri.toString();
        if (videoPath.startsWith("file://")) {
            videoPath = videoPath.replace("file://", "");
        }
        return videoPath;
    }
    /**
     * Picks the storage permissions by SDK level. Below Android 10 it checks both write and read
     * external storage, up to Android 12L read only, and from Android 13 the media image and video
     * permissions. When BaseActivity.checkAppPermission reports false for the package, a toast
     * names QQ or Qzone and false is returned.
     */
    private static boolean checkStorePermission(String PackageName) {
        boolean hasPermi = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            hasPermi = BaseActivity.checkAppPermission(PackageName, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            hasPermi = BaseActivity.checkAppPermission(PackageName, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            hasPermi = BaseActivity.checkAppPermission(PackageName, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
        }
        if (!hasPermi) {
            String tips = "com.tencent.mobileqq".equals(PackageName) ? "请打开QQ存储权限! " : "请打开QQ空间存储权限!";
            ToastUtils.showShort(tips);
        }
        return hasPermi;
    }
}
