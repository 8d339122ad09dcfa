/*
 * Shares a ShareData item to an external app through an explicit intent. shareWeCom appends a
 * mini-app link to the title, then on a background executor may build a marked image that replaces
 * the first selected image. It then returns to the main thread to download the media and passes
 * the content URIs to toShareWeCom. toShareWeCom picks the action and MIME type from hasVideo, the
 * URI count and data.type, then starts the target component.
 */
package com.elronor.share.batch.logic;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.share.WgShare;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.download.model.DownloadResultModel;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

public class ShareWeComUtils {
    public static void shareWeCom(ShareData shareData) {

        String qrLink = Shadow.getService(ICommonService.class).getMiniAppLinkByUrl(shareData.album_id, shareData.item_id);
        // The title is changed in place, so this link text is what toShareWeCom later copies and
        // sends; calling shareWeCom twice on the same object appends it twice.
        shareData.title = shareData.title + "\n\n" +  "\uD83D\uDC49" + "查看详情：" +  qrLink;

        AppExecutors.autoExecute(() -> {
            // A missing preference counts as switched on because of the default true.
            boolean shareMarkingSwitchOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);
            String markingImageUrl = null;
            if (shareMarkingSwitchOpen) {
                setSwitchItem(shareData);
                markingImageUrl = Shadow.getService(IShareService.class).shareJigsaw(shareData,true);
            }
            // Only a non-empty marked URL replaces index 0, and only when there is an image there;
            // otherwise the original first image is downloaded.
            if (!TextUtils.isEmpty(markingImageUrl) && !shareData.mSelectedImg.isEmpty()) {
                shareData.mSelectedImg.set(0, markingImageUrl);
            }
            AppExecutors.mainThread().execute(()-> {
                WgFileSave.batchDownload(shareData, it -> {
                    ArrayList<Uri> shareImageList = new ArrayList<>();
                    for (DownloadResultModel model : it) {
                        // With more than one result, video entries are dropped and videoURL is
                        // cleared; for example, three results with one video give two URIs. A
                        // single video result is kept.
                        if(it.size() > 1 && model.isVideo()){
                            shareData.videoURL = null;
                            continue;
                        }
                        shareImageList.add(model.getContentUri());
                    }
                    toShareWeCom(shareData, shareImageList);
                    // The progress dialog is hidden only after the intent has been fired.
                    CommonProgressDialog.hideProgressDialog();
                });
            });
        });

    }

    private static void setSwitchItem(ShareData shareData) {
        shareData.switchItemBean = WgShare.getSwitchItem(shareData);
    }

    private static void toShareWeCom(ShareData data, List<Uri> imageList) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(data.title)) {
            WgApp.copyText(data.title);
            intent.putExtra(Intent.EXTRA_TEXT, data.title);
        }
        // A single URI with a video goes out as one video stream; every other case falls through
        // to the type checks. A type other than 0, 2, 3 or 4 leaves the action unset.
        if (data.hasVideo() && imageList.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageList.get(0)); //传递多媒体资源的Uri
            intent.putExtra(Intent.EXTRA_TEXT, data.title);
        } else {
            if (data.type == 3) {
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, data.linkHref);
                intent.putExtra("linkTitle", data.linkTitle);
                if (data.mSelectedImg != null && data.mSelectedImg.size() > 0) {
                    intent.putExtra("url", data.mSelectedImg.get(0));
                }
            } else if (data.type == 0
                    || data.type == 4) {
                ArrayList<Uri> imageUriList = new ArrayList<>(imageList);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriList);
            } else if (data.type == 2) {
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, data.title);
            }
        }
        // Any exception from startActivity, such as when the target component is not installed, is
        // caught and shown to the user as a toast.
        try {
            if (!TextUtils.isEmpty(data.title)) {
                intent.putExtra("Kdescription", data.title);
            } else if (!TextUtils.isEmpty(data.linkTitle)) {
                intent.putExtra("Kdescription", data.linkTitle);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.setComponent(new ComponentName("com.tencent.wework", "com.tencent.wework.launch.AppSchemeLaunchActivity"));
            // The read grant lets the receiving app open the content URIs in EXTRA_STREAM; Android
            // needs NEW_TASK when an activity is started from a non-Activity context.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WgApp.app.getApp().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("企业微信未找到");
        }
        // The share activity is closed only when it is the current top activity, so any other
        // screen on top stays open.
        if(BaseActivity.topActivity() != null && "com.draterex.dragon.activity.ShareActivity".equals(BaseActivity.topActivity().getComponentName().getClassName())) {
            BaseActivity.topActivity().finish();
        }
    }

}
