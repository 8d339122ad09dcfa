/*
 * Provides the long-press dialog for an image given by url, letting the user save it to a theme,
 * share it, save it to the device, post it to a fixed external timeline activity, favorite it, or
 * cancel. initUi binds the buttons; both share actions go through getFileObservable. That method
 * resolves url to a File on the io scheduler and hands it to shareImage or shareWxCircle on the
 * main thread, or shows a failure toast. Only the timeline share checks storage permission first.
 * The "save to theme" action is delegated to the optional OnItemClickListener set by the caller.
 * The context must be an Activity, because initUi casts it to read the title.
 */
package com.draterex.dragon.viewmodel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.SaveImage;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgfile.WgFileSave;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class ImageWebviewViewModel extends BaseViewModel {
    private boolean isFromIMGEditActivity;

    public void setIsFromIMGEditActivity(boolean isFromIMGEditActivity) {
        this.isFromIMGEditActivity = isFromIMGEditActivity;
    }

    /**
     * Optional. When null, the save-to-theme button only dismisses the dialog and tracks the
     * click.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 图片地址
     */
    private final String url;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ImageWebviewViewModel(String url, Context context) {
        super(context);
        this.url = url;
    }

    /**
     * 返回layout的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_preview_image;
    }

    @Override
    public void initUi() {
        // The edit entry of the shared layout is always hidden for this dialog.
        mViewHolder.setVisible(R.id.item_longclicked_edit, false);
        
        final String className = mContext.getClass().getName();
        // This cast throws ClassCastException for a non-Activity context. The title and class name
        // are captured once and reused by every handler.
        final CharSequence titleName = ((Activity) mContext).getTitle();
        mViewHolder.setOnClickListener(R.id.item_longclicked_save_to_theme, v -> {
            dismiss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mViewHolder.setOnClickListener(R.id.item_longclicked_shareImage, v -> {
            dismiss();
            handleWxImage(className, titleName);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.item_longclicked_saveImage, v -> {
            dismiss();
            SaStatisticUpload.shareContent("保存至手机", className, titleName, DragonApplication.getInstance().getString(R.string.statistic_photo));
            String dest = FileUtil.getWsxcImageFile("");
            // The copy runs before the A/B flag is read, so it also happens when WgFileSave ends
            // up handling the download.
            boolean result = FileUtil.copyFile(url, dest);
            PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "is_get_watermark", false);
            if (NodeConfig.getAbTestConfig("switch_download_model")) {
                WgFileSave.singleDownload(url);
            } else if (result) {
                // The long argument is 0 on both SaveImage paths. The copy is saved when copyFile
                // succeeded, otherwise the original url.
                new SaveImage(dest, 0L).execute();
            } else {
                new SaveImage(url, 0L).execute();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }).setOnClickListener(R.id.item_longclicked_shareCircle, v -> {
            dismiss();
            handleWxCirleShareImage(className,0L, titleName);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.item_longclicked_collection, v -> {
            dismiss();
            // Favoriting passes url as is, without resolving it through getFileObservable.
            ShareUtils.favoriteWxImage(url, "", "", null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.tv_cancel, view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Sharing as an image does not check storage permission, unlike handleWxCirleShareImage.
     */
    private void handleWxImage(String className, CharSequence titleName){
        getFileObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File value) {
                        shareImage(value, className, titleName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("下载图片失败!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Emits at most one File or an error and never calls onComplete, so subscribers act only in
     * onNext and onError.
     */
    private Observable<File> getFileObservable(){
        return  Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                try{
                    File cacheImage =  BitmapDecodeUtil.getFile(url);
                    if (cacheImage == null){
                        // BitmapDecodeUtil.getFile is tried a second time when the first call
                        // returns null. If both return null, RxJava 2's create emitter turns the
                        // null into an error, and subscribers see onError and the failure toast.
                        cacheImage = BitmapDecodeUtil.getFile(url);
                    }
                    emitter.onNext(cacheImage);
                }catch (Exception e){
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Without storage permission, this asks BaseActivity to request it, or shows a toast for other
     * contexts, then returns without sharing. The user has to tap again once permission is
     * granted.
     */
    private void handleWxCirleShareImage(String className, long time, CharSequence titleName){

        boolean b = BaseActivity.checkStorage();
        if(!b){
            boolean am =mContext instanceof BaseActivity;
            if (am){
                ((BaseActivity)mContext).requestStoragePermission();
            }else{
                ToastUtils.showShort("请打开读写设备权限!");
            }
            return;
        }

        getFileObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File value) {
                        shareWxCircle(mContext, className, titleName, value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("下载图片失败!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the file's absolute path to ShareHandler with empty extra fields and the photo
     * statistic label.
     */
    public  void shareImage(File file, String className, CharSequence titleName) {
        ShareHandler.shareWxImage(file.getAbsolutePath(), "", "",
                className, titleName,
                DragonApplication.getInstance().getString(R.string.statistic_photo), null);
    }

    private void shareWxCircle(Context context, String simpleName, CharSequence viewTitle, File file) {
        Intent intent = new Intent();
        // The explicit component binds the intent to one external activity. startActivity fails if
        // it is absent.
        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(cn);
        intent.setType("image/*");
        String fullPath = file.getAbsolutePath();
        // A time-named copy of the resolved file is what gets shared.
        File destFile = BaseShare.getTempImagePath(fullPath, String.valueOf(System.currentTimeMillis()));
        ArrayList<Uri> imageUris = new ArrayList<>();
        imageUris.add(Uri.fromFile(destFile));

        // Under this config check, the file Uri list is replaced by the Uris from
        // MediaUtils.singleInsert before sending.
        if (ServiceAppConfig.isWX7015Up()) {
            imageUris = MediaUtils.singleInsert(imageUris, 0, 0, true).uris;
        }

        // Either the first Uri goes out via ACTION_SEND, or the full list goes out via
        // ACTION_SEND_MULTIPLE. With one image, both carry a single entry.
        if (ServiceAppConfig.checkShareOldMethod(false) || ServiceAppConfig.isWX674Up()) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }

        // The share is recorded before the activity is launched, so it is counted even if
        // launching fails.
        SaStatisticUpload.shareContent("分享到朋友圈", simpleName, viewTitle, DragonApplication.getInstance().getString(R.string.statistic_photo));
        context.startActivity(intent);
    }

    @Override
    public void show() {

    }

    /**
     * 长按弹框的点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked save-to-theme view, after the dialog has been dismissed.
         */
        void onItemClick(View view);
    }
}
