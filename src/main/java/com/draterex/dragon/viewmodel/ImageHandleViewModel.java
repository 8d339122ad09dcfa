/*
 * Turns a base64 image string into a temporary JPEG file and wires each button of the image dialog
 * to an action on that file: share as an image, save to the device, post to a fixed external
 * timeline activity, favorite, or cancel. initUi does all the work. It decodes and writes the file
 * first, then captures the path, the context's class name and the Activity title in final locals
 * that every click lambda shares. Each button handler dismisses the dialog before starting its
 * action and reports the click to Sensors analytics last. The context passed in must be an
 * Activity.
 */
package com.draterex.dragon.viewmodel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.common.SaveImage;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgfile.WgFileSave;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class ImageHandleViewModel extends BaseViewModel {
    private UMShareListener mListener = new UMShareListener() {
        @Override
        public void onError(SHARE_MEDIA media, Throwable e) {
            ToastUtils.showShort(e.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA media) {

        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }
    };
    private String imgUrl;

    /**
     * Keeps the raw string; initUi decodes it later.
     */
    public ImageHandleViewModel(String imgUrl, Context context) {
        super(context);
        this.imgUrl = imgUrl;
    }

    /**
     * 返回layout的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_image_handle;
    }

    @Override
    public void initUi() {
        // Only this exact PNG data-URI prefix is removed. Any other prefix is passed to
        // Base64.decode as part of the data. Because the field itself is overwritten, a second
        // call finds no prefix and decodes the same payload.
        if (imgUrl.startsWith("data:image/png;base64,")) {
            imgUrl = imgUrl.substring("data:image/png;base64,".length());
        }

        Bitmap bitmap = BitmapDecodeUtil.decodeBitmap(Base64.decode(imgUrl, Base64.DEFAULT));
        // The name comes from the current time in milliseconds, so two dialogs built in the same
        // millisecond get the same temp path.
        String fileUrl = FileUtil.getTempFile(System.currentTimeMillis() + ".jpg");
        CompressUtil.saveImage(new BitmapBean(bitmap, false), fileUrl);
        
        final String file = fileUrl;
        // getName gives the fully qualified class name, for example a.b.MainActivity, not the
        // simple name. It is sent to the statistics calls as the source screen.
        final String simpleName = mContext.getClass().getName();
        // This cast throws ClassCastException if the context is not an Activity, so the dialog
        // must be created from one.
        final CharSequence viewTitle = ((Activity) mContext).getTitle();
        mViewHolder.setOnClickListener(R.id.item_longclicked_shareImage, v -> {
            dismiss();
            // Glide's downloadOnly(...).get() blocks until the file is ready. That is why the
            // chain runs on the io scheduler and only the share call is moved to the main thread.
            Observable.just(file)
                    .map(s ->
                            (File) Glide.with(DragonApplication.getInstance())
                                    .load(s)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file1 -> ShareHandler.shareWxImage(file1.getAbsolutePath(), "", "",
                            simpleName, viewTitle,
                            DragonApplication.getInstance().getString(R.string.statistic_photo), null));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.item_longclicked_saveImage, v -> {
            dismiss();
            // The save is skipped entirely when the temp path is null or empty, but the click is
            // still tracked.
            if (!TextUtils.isEmpty(file)) {
                SaStatisticUpload.shareContent("保存至手机", simpleName, viewTitle,
                        DragonApplication.getInstance().getString(R.string.statistic_photo));
                // A remote A/B flag chooses between the WgFileSave downloader and the
                // copy-then-SaveImage path.
                if (NodeConfig.getAbTestConfig("switch_download_model")) {
                    WgFileSave.singleDownload(file);
                } else {
                    String dest = FileUtil.getWsxcImageFile("");
                    // SaveImage gets the copied file when the copy succeeds and falls back to the
                    // temp file itself when copyFile returns false.
                    if (FileUtil.copyFile(file, dest)) {
                        new SaveImage(dest).execute();
                    } else {
                        new SaveImage(file).execute();
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.item_longclicked_shareCircle, v -> {
            dismiss();
            Observable.just(file)
                    .map(s ->
                            (File) Glide.with(DragonApplication.getInstance())
                                    .load(s)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file1 -> {
                        Intent intent = new Intent();
                        // An explicit component pins the intent to one external activity, so
                        // startActivity fails if that app is not installed.
                        ComponentName cn = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.setComponent(cn);
                        intent.setType("image/*");

                        String fullPath = file1.getAbsolutePath();
                        // The image is shared through a fresh copy named after the current time
                        // rather than through the cached file itself.
                        File destFile = BaseShare.getTempImagePath(fullPath, String.valueOf(System.currentTimeMillis()));
                        ArrayList<Uri> imageUris = new ArrayList<>();
                        imageUris.add(Uri.fromFile(destFile));

                        // On this config check, the plain file Uri list is swapped for the Uris
                        // returned by MediaUtils.singleInsert.
                        if (ServiceAppConfig.isWX7015Up()) {
                            imageUris = MediaUtils.singleInsert(imageUris, 0, 0, true).uris;
                        }

                        // Only the first Uri is sent with ACTION_SEND; otherwise the whole list
                        // goes out as a multiple-stream extra. With one image both branches carry
                        // the same single entry.
                        if (ServiceAppConfig.checkShareOldMethod(false) || ServiceAppConfig.isWX674Up()) {
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                        } else {
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        }
                        SaStatisticUpload.shareContent("分享到朋友圈", simpleName, viewTitle,
                                DragonApplication.getInstance().getString(R.string.statistic_photo));
                        mContext.startActivity(intent);
                    });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.item_longclicked_collection, v -> {
            dismiss();
            SaStatisticUpload.shareContent("收藏", simpleName, viewTitle,
                    DragonApplication.getInstance().getString(R.string.statistic_photo));
            // Unlike the share buttons, favoriting passes the temp path directly without the Glide
            // download step.
            ShareUtils.favoriteWxImage(file, "", "", null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.image_cancel, v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void show() {

    }

}
