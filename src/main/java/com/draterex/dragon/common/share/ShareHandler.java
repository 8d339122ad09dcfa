/*
 * Forwards WeChat, WeChat Moments and mini-program shares to ShareUtils, BaseShare or the Umeng
 * ShareAction as a thin static facade. Most overloads ignore their isMyAlbum, type and title
 * arguments and pass on only the share payload. shareWxImage is the one path here that calls
 * SaStatisticUpload, and only when isMyAlbum is false. The shareMiniApp overloads build a
 * ShareData with isMyAlbum true and the mini-program share label before handing it off.
 */
package com.draterex.dragon.common.share;

import android.app.Activity;

import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.util.ArrayList;

import wego.wgcommon.AppExecutors;

public class ShareHandler {
    /**
     * Delegates with isMyAlbum false, so this overload always uploads the share statistic.
     */
    public static void shareWxImage(String path, String thumb, String image, String type, CharSequence title, String screen_name, CallBack callBack) {
        shareWxImage(false, path, thumb, image, type, title, screen_name, callBack);
    }

    /**
     * The statistic is uploaded before sharing, so it is counted even if the ShareUtils call then
     * fails.
     */
    public static void shareWxImage(boolean isMyAlbum, String path, String thumb, String image, String type, CharSequence title, String screen_name, CallBack callBack) {
        if (!isMyAlbum) {
            String name = DragonApplication.getInstance().getString(R.string.statistic_wx);
            SaStatisticUpload.shareContent(name, type, title, screen_name);
        }
        ShareUtils.shareWxImage(path, thumb, image, callBack);
    }

    /**
     * Delegates with isMyAlbum false, a flag the called overload ignores.
     */
    public static void shareWXCircleWeb(String url, String desc, String desc2, String icon, String type, CharSequence title, CallBack callBack) {
        shareWXCircleWeb(false, url, desc, desc2, icon, type, title, callBack);
    }

    public static void shareWXCircleWeb(boolean isMyAlbum, String url, String desc, String desc2, String icon, String type, CharSequence title, CallBack callBack) {
        // Passes 1 as the first argument of shareWxWeb, where the shareWXWeb variants pass 0.
        // Apart from the payload and callBack, the other arguments are unused.
        ShareUtils.shareWxWeb(1, url, desc, desc2, icon, callBack);
    }

    /**
     * Works like the overload above but also forwards shareType to ShareUtils.
     */
    public static void shareWXCircleWeb(boolean isMyAlbum, String url, String desc, String desc2, String icon, String type, CharSequence title, int shareType, CallBack callBack) {
        ShareUtils.shareWxWeb(1, url, desc, desc2, icon, shareType, callBack);
    }

    public static void shareWXWeb(String url, String desc, String desc2, String icon, String type, CharSequence title, CallBack callBack) {
        ShareUtils.shareWxWeb(0, url, desc, desc2, icon, callBack);
    }

    /**
     * The Moments statistic label is resolved here and passed to BaseShare.shareImageFile together
     * with the image, title and type.
     */
    public static void shareWXCircleImage(Activity activity, String url, String image, CharSequence title, String type) {
        String name = DragonApplication.getInstance().getString(R.string.statistic_wx_circle);
        BaseShare.shareImageFile(activity, url, name, image, title, type);
    }


    /**
     * Wraps the single image in a new list, so mSelectedImg always has exactly one entry, which is
     * null when image is null.
     */
    public static void shareMiniApp(String link, String image, String title, String description, String miniappPath, String miniappName, String screen_name, CharSequence viewTitle, String share_content) {
        ShareData data = new ShareData();
        data.link = link;
        data.mSelectedImg = new ArrayList<>();
        data.mSelectedImg.add(image);
        data.title = title;
        data.description = description;
        data.miniappPath = miniappPath;
        data.miniappName = miniappName;
        data.isMyAlbum = true;
        data.share_method = DragonApplication.getInstance().getString(R.string.statistic_mini_app);
        data.screen_name = screen_name;
        data.viewTitle = viewTitle;
        data.share_content = share_content;
        ShareUtils.shareMiniApp(data, null);
    }

    /**
     * Builds the same ShareData as the overload above and forwards the HomeShareData alongside it.
     */
    public static void shareMiniApp(String link, String image, String title, String description, String miniappPath, String miniappName, String screen_name, CharSequence viewTitle, String share_content, HomeShareData data) {
        ShareData data2 = new ShareData();
        data2.link = link;
        data2.mSelectedImg = new ArrayList<>();
        data2.mSelectedImg.add(image);
        data2.title = title;
        data2.description = description;
        data2.miniappPath = miniappPath;
        data2.miniappName = miniappName;
        data2.isMyAlbum = true;
        data2.share_method = DragonApplication.getInstance().getString(R.string.statistic_mini_app);
        data2.screen_name = screen_name;
        data2.viewTitle = viewTitle;
        data2.share_content = share_content;
        ShareUtils.shareMiniApp(data2, data, null);
    }

    /**
     * Takes the payload from HomeShareData rather than from parameters. miniImage, miniappTitle,
     * desc and path fill the ShareData, while string, title and url become screen_name, viewTitle
     * and share_content. data must be non-null.
     */
    public static void shareMiniApp(String string, CharSequence title, String url, HomeShareData data) {
        ShareData data2 = new ShareData();
        data2.link = data.link;
        data2.mSelectedImg = new ArrayList<>();
        data2.mSelectedImg.add(data.miniImage);
        data2.title = data.miniappTitle;
        data2.description = data.desc;
        data2.miniappPath = data.path;
        data2.miniappName = data.miniappName;
        data2.isMyAlbum = true;
        data2.share_method = DragonApplication.getInstance().getString(R.string.statistic_mini_app);
        data2.screen_name = string;
        data2.viewTitle = title;
        data2.share_content = url;
        ShareUtils.shareMiniApp(data2, data, null);
    }

    public static void shareMiniApp(ShareData data, CallBack callBack) {
        // The title copy is posted to the main thread rather than run at once, so it may happen
        // after ShareUtils.shareMiniApp has started.
        AppExecutors.mainThread().execute(() -> WgApp.copyText(data.title));
        ShareUtils.shareMiniApp(data, callBack);
    }

    /**
     * Builds a Umeng video with a fixed description and a thumbnail taken from shareWxThumb. The
     * share runs only when BaseActivity.bottomActivity() is non-null, yet it is started on the
     * activity passed in.
     */
    public static void shareWXCircleVideo(Activity activity, String videoUrl, String title, String shareWxThumb, UMShareListener shareListener) {
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(title);
        video.setThumb(new UMImage(DragonApplication.getInstance(), shareWxThumb));
        video.setDescription("小视频");
        if (BaseActivity.bottomActivity() != null) {
            new ShareAction(activity).setCallback(shareListener).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(video).share();
        }
    }

    /**
     * Only text8 is sent. isMyAlbum, textwx and title are unused.
     */
    public static void shareWXText(boolean isMyAlbum, String text8, String textwx, CharSequence title) {
        ShareUtils.sendWxText(text8);
    }

    public static void shareWXCircleText(boolean isMyAlbum, Activity activity, String text, String text2, String type, CharSequence title, String string) {
        // Only text is sent to Moments. The remaining parameters are unused.
        ShareUtils.shareTextWxCircle(text);
    }

    public static void shareWXWeb(boolean isMyAlbum, String url, String desc, String desc2, String icon, String type, CharSequence title, CallBack callBack) {
        ShareUtils.shareWxWeb(0, url, desc, desc2, icon, callBack);
    }

    /**
     * Passes every argument straight through to BaseShare.startWeChatImage.
     */
    public static void startWeChatImage(boolean isMyAlbum, Activity activity, File file, String image, String type, CharSequence title, String string, String screen) {
        BaseShare.startWeChatImage(isMyAlbum, activity, file, image, type, title, string, screen);
    }
}
