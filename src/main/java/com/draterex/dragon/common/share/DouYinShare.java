/*
 * Sends a ShareData item to the Douyin app through the ByteDance open SDK. The public share entry
 * picks a video or image path. Images arrive asynchronously as temporary URIs from the inherited
 * getShareTempImageList through a CallBack, while a video path is resolved synchronously. Both
 * paths meet in shareToDy, which checks that the app is installed and then calls share(int, int,
 * list) to build an edit-page or contacts request. Every SDK-calling method gets its DouYinOpenApi
 * from DouYinOpenApiFactory for BaseActivity.bottomActivity(), and problems are reported to the
 * user as toasts.
 */
package com.draterex.dragon.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DouYinShare extends BaseShare {
    /**
     * Kept only for callers through the getter and setter; the share methods take their own
     * shareType argument instead.
     */
    private int mCurrentShareType;
    public int getCurrentShareType() {
        return mCurrentShareType;
    }

    public void setCurrentShareType(int mCurrentShareType) {
        this.mCurrentShareType = mCurrentShareType;
    }

    public DouYinShare(Context context) {
        super(context);
    }

    /**
     * Type 4 (composite) uses downloadStatus 1 for video and 0 for image, while types 1 and 0 go
     * straight to video and image; for example, type 4 with downloadStatus 1 reaches handleVideo.
     * Any other type or status does nothing and shows no message.
     */
    public void share(ShareData shareData, Map<String, String> token, boolean b) {
        if (shareData.type == 4) {  // 判断是否为合成图
            if (shareData.downloadStatus == 1) { // 判断合成图是否为视频类型
                handleVideo(shareData, token);
            } else if (shareData.downloadStatus == 0) { // 判断合成图是否为图片类型
                handleImage(shareData, token, b);
            }
        } else if (shareData.type == 1) {   // 判断素材是否为视频类型
            handleVideo(shareData, token);
        } else if (shareData.type == 0) {   // 判断素材是否为图片类型
            handleImage(shareData, token, b);
        }
    }

    private void handleImage(ShareData shareData, Map<String, String> token, boolean withToast) {
        // Asks for temporary image URIs prepared for the Douyin package; sharing continues only
        // inside the success callback.
        getShareTempImageList(shareData, "com.ss.android.ugc.aweme", token, new CallBack<ArrayList<Uri>, Long>() {
            @Override
            public void success(ArrayList<Uri> uriArrayList, Long aLong) {
                // When Utils reports the accessibility setting on, the bottom share activity is
                // finished before Douyin is launched, the same step as in handleVideo.
                if (Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
                    Utils.finishShareActivityIfHasBottom();
                }
                // URIs become strings because shareToDy and share work on string lists; the code 1
                // selects the image branch.
                ArrayList<String> strArrayList = new ArrayList<>();
                for (int i = 0; i < uriArrayList.size(); i++) {
                    strArrayList.add(uriArrayList.get(i).toString());
                }
                shareToDy(shareData, 1, strArrayList);
            }

            // Left empty, so a failure to prepare images produces no toast.
            @Override
            public void failed(ArrayList<Uri> uriArrayList, Long aLong) {

            }
        });
    }

    private void handleVideo(ShareData shareData, Map<String, String> token) {
        // The inherited lookup returns a local path, which must be non-empty and exist on disk
        // before anything is sent.
        String videoPath = getDouyinVideoPath(shareData, token, true);
        if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
            if (Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
                Utils.finishShareActivityIfHasBottom();
            }
            ArrayList<String> videoArray = new ArrayList<>();
            videoArray.add(videoPath);
            // The code 0 selects the video branch of share.
            shareToDy(shareData, 0, videoArray);
        } else {
            ToastUtils.showShort("文件不存在");
        }
    }

    /**
     * 分享到抖音
     */
    private void shareToDy(ShareData shareData, int i, ArrayList<String> uri) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(BaseActivity.bottomActivity());
        // If the factory returns null, the install check is skipped and sharing still proceeds.
        if (null != douYinOpenApi && !douYinOpenApi.isAppInstalled()) {
            ToastUtils.showShort("请先安装抖音APP");
            return;
        }
        // Only a false result shows the failure toast; sharePicToFriends and shareHtmlToFriends
        // return true in every case, so they never trigger it.
        boolean isShareSuccess = share(i, shareData.shareType, uri);
        if (!isShareSuccess) {
            ToastUtils.showShort("分享失败，请稍后重试");
        }
    }

    /**
     * 分享视频或者图片
     *
     * @param type      0是视频，1是图片
     * @param shareType
     */
    public boolean share(int type, int shareType, ArrayList<String> strArrayList) {
        // On Android Q and later, paths are converted to media URIs before being handed to the
        // SDK; below Q the strings pass through unchanged. Any type other than 0 or 1 returns
        // false.
        switch (type) {
            case 0:
                ArrayList<String> video = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    for (String uri : strArrayList) {
                        video.add(MediaUtils.getVideoUri(uri, true).toString());
                    }
                } else {
                    video = strArrayList;
                }
                return shareVideoToEdit(video);
            case 1:
                ArrayList<String> arrayList = new ArrayList<>();
                // With shareType 114, the images go to the edit page. Otherwise only the first
                // entry is sent to contacts; for example, three images with shareType 7 send just
                // the first. In that contacts path an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                if (shareType == 114) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ArrayList<String> images = new ArrayList<>();
                        for (String pic : strArrayList) {
                            images.add(MediaUtils.singleInsert(pic, true).toString());
                        }
                        // Rebinds only the local parameter; the caller's list is not changed.
                        strArrayList = images;
                    }
                    return sharePicsToEdit(strArrayList);
                }
                // On Q and later, the entry is first turned into a file path by PreviewUtils and
                // then inserted through MediaUtils.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    arrayList.add(MediaUtils.getSingleInsertPath(PreviewUtils.getPath(strArrayList.get(0)), true));
                else
                    arrayList.add(strArrayList.get(0));
                return sharePicToFriends(arrayList);
            default:
                break;
        }
        return false;
    }

    /**
     * 分享图片到编辑页
     */
    public boolean sharePicsToEdit(ArrayList<String> strArrayList) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(BaseActivity.bottomActivity());
        Share.Request request = new Share.Request();
        ImageObject imageObject = new ImageObject();
        ArrayList<String> imagePaths = new ArrayList<>();
        // Only the first entry is used; a null or empty list yields a request with no image paths.
        if (strArrayList != null && !strArrayList.isEmpty()) {
            imagePaths.add(strArrayList.get(0));
        }
        imageObject.mImagePaths = imagePaths;
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = imageObject;
        request.mMediaContent = mediaContent;
        // 设置跳转到哪个页面
        request.shareToType = 1;
        return douYinOpenApi.share(request);
    }

    /**
     * 分享图片给好友
     */
    public boolean sharePicToFriends(ArrayList<String> strArrayList) {
        // Any exception is printed and the method still returns true, so shareToDy shows no
        // failure toast.
        try {
            DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(BaseActivity.bottomActivity());
            ShareToContact.Request request = new ShareToContact.Request();
            // 填写分享图片的路径
            ImageObject imageObject = new ImageObject();
            // The caller's list is used as is; from share it always holds a single element.
            imageObject.mImagePaths=strArrayList;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = imageObject;
            request.mMediaContent = mediaContent;
            //判断当前抖音版本是否支持
            if (douYinOpenApi.isAppSupportShareToContacts()) {
                return douYinOpenApi.shareToContacts(request);
            }
            // Tells the user the installed Douyin version cannot share to contacts, yet the method
            // reports true.
            Toast.makeText(BaseActivity.bottomActivity(), "当前抖音版本不支持", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 分享视频到编辑页
     */
    public boolean shareVideoToEdit(ArrayList<String> uri) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(BaseActivity.bottomActivity());
        Share.Request request = new Share.Request();
        VideoObject videoObject = new VideoObject();
        // 填写分享的视频Uri或路径
        videoObject.mVideoPaths = uri;
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        request.mMediaContent = mediaContent;
        // 设置跳转到哪个页面
        request.shareToType = 1;
        // Custom state string carried with the request.
        request.mState = "ss"; //自定义字段
        return douYinOpenApi.share(request);
    }

    /**
     * 分享网页给好友
     *
     * @param htmlStr
     * @param title
     * @param description
     */
    public boolean shareHtmlToFriends(String htmlStr, String title, String description) {
        // Builds a contacts share of a web page from HTML, title and description; an unsupported
        // app version gets a long toast and a true result.
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(BaseActivity.bottomActivity());
        ContactHtmlObject htmlObject = new ContactHtmlObject();
        // 设置web页面
        htmlObject.setHtml(htmlStr);
        // 设置网页标题
        htmlObject.setTitle(title);
        // 设置网页描述
        htmlObject.setDiscription(description);
        ShareToContact.Request request = new ShareToContact.Request();
        request.htmlObject = htmlObject;
        //判断当前抖音版本是否支持
        if (douYinOpenApi.isAppSupportShareToContacts()) {
            return douYinOpenApi.shareToContacts(request);
        }
        Toast.makeText(BaseActivity.bottomActivity(), "当前抖音版本不支持", Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * 通过fileProvider获取uri
     *
     * @param activity 上下文
     * @param file     图片文件
     * @return uri
     */
    public String getFileUri(Activity activity, File file) {
        Uri uri = null;
        // The authority is the application package name plus ".provider" and must match a
        // FileProvider declared for the app, otherwise getUriForFile throws
        // IllegalArgumentException.
        String proider = DragonApplication.getInstance().getPackageName() + ".provider";
        uri = FileProvider.getUriForFile(activity, proider, file);
        // Read access is granted to the Douyin package so that it can open the content URI;
        // without it the app cannot read the file.
        activity.grantUriPermission("com.ss.android.ugc.aweme", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
