/*
 * Drives the keyboard's search-by-image flow. A chooser panel lets the user pick one image or
 * video through PictureConfig, and the chosen file is compressed by CompressUtil and uploaded
 * through TxCloudUploader. The resulting key and URL go to the controller, which loads matching
 * goods. handleImageSearch gates the flow on album data the controller already holds, showing a
 * VIP dialog or a settings prompt before granting permission through a listener. The three dialogs
 * come from ViewStubs inflated once and reused, and handleRecent separately uploads a recent album
 * image, reports it as event 8 and caches the last key and URL in preferences.
 */
package com.draterex.dragon.customizeInput.Service.imageSearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.list.ViewHolder;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.ImageSearchSettingBean;
import com.draterex.dragon.bean.InputSingeAlbumBean;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.customizeInput.Service.ImageInputMethodService;
import com.draterex.dragon.customizeInput.Service.ViewModelHandler;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.bean.Image;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.userProvider.InputImageSettingProvider;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.ImageUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.List;

import jni.WaterMakeHandler;

public class ImageSearchHandler extends InputBaseViewModel {
    /**
     * Prefix for every NLog line written by this handler.
     */
    private String TAG = ImageSearchHandler.class.getSimpleName() + "==>";
    /**
     * Null until its ViewStub is first inflated; a ViewStub replaces itself when inflated, so the
     * inflated view is kept here and reused on later calls.
     */
    private View dialogImageSearch;
    private View dialogImageSearchSetting;
    private View dialogVipCheck;
    /**
     * Constructed once with false and used only by qiniuCloudUpload; handleRecent builds its own
     * Uploader.
     */
    private Uploader mUploader;
    /**
     * Key of the newest upload started by uploadImgQiniu; the cancellation signal in
     * qiniuCloudUpload compares against it, so an upload whose key is no longer the newest reports
     * itself cancelled.
     */
    private String mLastUploadFileName;

    public ImageSearchHandler(Context context, View bootView, CommonUi commonUi, ControllerUi controllerUi) {
        super(context, bootView, commonUi, controllerUi);
        mUploader = new Uploader(false);
    }

    @Override
    public View onCreate() {
        // Inflates only on the first call; later calls reuse the view but wrap it in a new
        // ViewHolder and set the click listeners again.
        if (null == dialogImageSearch) {
            ViewStub imageSearchStub = mBootView.findViewById(R.id.dialog_image_search);
            dialogImageSearch = imageSearchStub.inflate();
        }
        ViewHolder dialogViewHolder = new ViewHolder(dialogImageSearch, mContext);
        dialogViewHolder
                .setStatisticOnClickListener(R.id.input_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogImageSearch.setVisibility(View.GONE);
                        // 0: image, 1: select a single item
                        enterSelectMedia(0, 1);
                    }
                })
                .setStatisticOnClickListener(dialogImageSearch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogImageSearch.setVisibility(View.GONE);
                    }
                })
                .setStatisticOnClickListener(R.id.input_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogImageSearch.setVisibility(View.GONE);
                        // 1: video, 1: select a single item
                        enterSelectMedia(1, 1);
                    }
                });
        return dialogImageSearch;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Assumes onCreate has already run; before that dialogImageSearch is still null.
        dialogImageSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        // Hides the panel only when the base class reports it as shown.
        if (isShow()) {
            dialogImageSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Builds picker options from the caller's type and selection limit, with the rest fixed here,
     * and opens the picker; the pick comes back through resultCallback.
     */
    private void enterSelectMedia(int type, int maxSeleteNum) {
        FunctionOptions functionOptions = new FunctionOptions.Builder()
                .setType(type)
                .setMaxSelectNum(maxSeleteNum)
                .setSelectMode(2)
                .setVideoS(300)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setEnableCrop(false)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .create();
        // init must come before openInputPhoto so the shared PictureConfig instance holds these
        // options when the picker opens.
        PictureConfig.getInstance().init(functionOptions).openInputPhoto(mContext, resultCallback);
    }


    /**
     * Only the single-item overload acts; the list overload does nothing.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(LocalMedia localMedia) {
            // Sets the image-search view status first, so the window shown later opens in that
            // state.
            mControllerUi.setViewStatus(ViewModelHandler.VIEW_STATUS_IMAGE_SEARCH);
            if (localMedia != null) {
                NLog.e(TAG, "onSelectSuccess:localMedia!=null");
                ImageUtils.getSaveFile(FileUtil.getAppDir(DirType.tempSave), ".jpg");
                // Types 1 and 0 both pass the same path to setCompressSource; any other type sets
                // no source.
                if (localMedia.getType() == 1) {
                    mControllerUi.setCompressSource(localMedia.getPath());
                } else if (localMedia.getType() == 0) {
                    mControllerUi.setCompressSource(localMedia.getPath());
                }
                // Shows the window 500 ms later, while searchImage is already compressing and
                // uploading.
                mBootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mControllerUi.showWindow(true);
                    }
                }, 500);
                // On success, s is the upload key or JSON built from it and url is the uploaded
                // file's address.
                searchImage(localMedia, new CallBack<String, String>() {
                    @Override
                    public void success(String s, String url) {
                        if (mBootView != null) {
                            // Posted to the root view's queue so the controller is updated on the
                            // UI thread; nothing happens once mBootView is null.
                            mBootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    NLog.e(TAG, "searchImage:success");
                                    mControllerUi.setImageSearchUrl(url);
                                    mControllerUi.getImageGoodsData(s, null);
                                }
                            });
                        }
                    }

                    @Override
                    public void failed(String s, String url) {
                        NLog.e(TAG, "searchImage:failed");
                        // showFailedToast also hides the loading indicator that searchImage turned
                        // on.
                        showFailedToast("图片上传失败，请切换网络重试");
                    }
                });
            } else {
                NLog.e(TAG, "onSelectSuccess:localMedia=null");
                showFailedToast("图片上传失败，请切换网络重试");
            }
        }

        @Override
        public void onSelectSuccess(List<LocalMedia> result) {

        }
    };

    /**
     * Posts the work to the root view so loading is hidden and the toast is shown on the UI
     * thread; with a null mBootView neither happens.
     */
    public void showFailedToast(final String desc) {
        if (mBootView != null) {
            mBootView.post(new Runnable() {
                @Override
                public void run() {
                    mCommonUi.hideLoading();
                    ToastUtils.showShort(desc);
                }
            });
        }
    }

    /**
     * Acts only when the controller's isLoadMore returns true. The checks run in order: a non-null
     * vip_object opens the VIP dialog, then a photo_search_check of 0 opens the settings prompt,
     * and any other value grants permission. For example, vip_object null and photo_search_check 1
     * calls onGetPermissionSuccess, or does nothing when the listener is null. Missing album data
     * only shows a wait toast.
     */
    public void handleImageSearch(final ImageInputMethodService.OnImagePermissionListener onImagePermissionListenr) {
        if (mControllerUi.isLoadMore()) {
            InputSingeAlbumBean imageBean = mControllerUi.getInputImageBean();
            if (imageBean != null && imageBean.getResult() != null) {
                if (imageBean.getResult().getVip_object() != null) {//vip检查
                    showVipCheckDialog(imageBean.getResult().getVip_object());
                } else if (imageBean.getResult().getPhoto_search_check() == 0) {//非vip检查补全资料
                    mCommonUi.hideLoading();
                    showImageSearchSettingDialog();
                } else if (onImagePermissionListenr != null) {
                    onImagePermissionListenr.onGetPermissionSuccess();
                }
            } else {
                ToastUtils.showShort("正在加载数据,请稍后");
            }
        }
    }

    /**
     * Refills the four texts from vipObject on every call and rebinds the buttons. The open button
     * appends "&vip_from=imgsearch" to rightBtnTxtLink, so that link is expected to carry a query
     * string already; the detail button opens leftBtnTxtLink as is.
     */
    private void showVipCheckDialog(final VipObject vipObject) {
        if (null == dialogVipCheck) {
            ViewStub imageSearchStub = mBootView.findViewById(R.id.dialog_vip_check);
            dialogVipCheck = imageSearchStub.inflate();
        }
        ViewHolder dialogViewHolder = new ViewHolder(dialogVipCheck, mContext);
        dialogViewHolder
                .setText(R.id.dialog_vip_title, vipObject.title)
                .setText(R.id.input_vip_authority_desc, vipObject.desc)
                .setText(R.id.input_vip_detail, vipObject.leftBtnTxt)
                .setText(R.id.input_vip_open, vipObject.rightBtnTxt)
                .setStatisticOnClickListener(dialogVipCheck, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogVipCheck.setVisibility(View.GONE);
                    }
                }).setStatisticOnClickListener(R.id.dialog_vip_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVipCheck.setVisibility(View.GONE);
            }
        }).setStatisticOnClickListener(R.id.input_vip_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControllerUi.openURLByNewWebview(mContext, vipObject.rightBtnTxtLink + "&vip_from=imgsearch");
                dialogVipCheck.setVisibility(View.GONE);
            }
        }).setStatisticOnClickListener(R.id.input_vip_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControllerUi.openURLByNewWebview(mContext, vipObject.leftBtnTxtLink);
                dialogVipCheck.setVisibility(View.GONE);
            }
        });
        dialogVipCheck.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the same photo_search_check decision as handleImageSearch, but from settings freshly
     * loaded through InputImageSettingProvider. setCallBack must come before load so the result
     * reaches this callback. A null result takes neither branch, and a load failure shows a toast.
     */
    private void handleImageSearchVip(final ImageInputMethodService.OnImagePermissionListener onImagePermissionListenr) {
        InputImageSettingProvider.getInstance().setCallBack(new CallBack<ImageSearchSettingBean, Integer>() {
            @Override
            public void success(ImageSearchSettingBean objData, Integer args) {
                if (objData.getResult() != null) {
                    if (objData.getResult().getPhoto_search_check() == 0) {
                        mCommonUi.hideLoading();
                        showImageSearchSettingDialog();
                    } else {
                        if (onImagePermissionListenr != null) {
                            onImagePermissionListenr.onGetPermissionSuccess();
                        }
                    }
                }
            }

            @Override
            public void failed(ImageSearchSettingBean objData, Integer args) {
                showFailedToast("以图搜图失败!");
            }
        }).load();
    }

    /**
     * The detail button opens the "user_setting" H5 page in a new webview; every button and a tap
     * on the dialog itself hide it.
     */
    private void showImageSearchSettingDialog() {
        if (null == dialogImageSearchSetting) {
            ViewStub imageSearchStub = mBootView.findViewById(R.id.dialog_image_search_setting);
            dialogImageSearchSetting = imageSearchStub.inflate();
        }
        ViewHolder dialogViewHolder = new ViewHolder(dialogImageSearchSetting, mContext);
        dialogViewHolder.setStatisticOnClickListener(dialogImageSearchSetting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogImageSearchSetting.setVisibility(View.GONE);
            }
        }).setStatisticOnClickListener(R.id.input_image_setting_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlConfig.getH5Url("user_setting");
                mControllerUi.openURLByNewWebview(mContext, url);
                dialogImageSearchSetting.setVisibility(View.GONE);
            }
        }).setStatisticOnClickListener(R.id.input_setting_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogImageSearchSetting.setVisibility(View.GONE);
            }
        });


        dialogImageSearchSetting.setVisibility(View.VISIBLE);
    }

    /**
     * Turns on loading, compresses with a limit of 1024 and uploads the compressed path; the
     * original path travels along as compressSource.
     */
    public void searchImage(LocalMedia localMedia, final CallBack<String, String> back) {
        mCommonUi.showLoading();
        final String compressSource = localMedia.getPath();
        NLog.e(TAG, "compressSource:" + compressSource);
        CompressUtil.compress(localMedia, 1024, imgPath -> uploadImgQiniu(imgPath, back, compressSource));
    }

    /**
     * Wraps a bare path in a LocalMedia for compression; an empty compressed path fails the
     * callback with nulls and uploads nothing.
     */
    public void searchImage(final String str, final CallBack<String, String> back) {
        mCommonUi.showLoading();
        NLog.e(TAG, "compressSource:" + str);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(str);
        CompressUtil.compress(localMedia, 1024, imgPath -> {
            if (!TextUtils.isEmpty(imgPath)) {
                uploadImgQiniu(imgPath, back, str);
            } else {
                if (back != null) {
                    back.failed(null, null);
                }
            }
        });
    }

    /**
     * Uploads only a file that exists. The key from UploadHelper is stored in mLastUploadFileName
     * before the upload starts, so any earlier upload still checking the cancellation signal sees
     * a different key. A missing file shows a toast and fails the callback with nulls.
     */
    private void uploadImgQiniu(String imgPath, final CallBack<String, String> back, final String compressSource) {
        File file = new File(imgPath);

        if (file.exists()) {
            String key = UploadHelper.getTempDeleteUploadKey(imgPath);
            //记录最新的上传名字
            mLastUploadFileName = key;
            //腾讯云上传
            txCloudUpload(key, imgPath, key, back);
        } else {
            ToastUtils.showShort("文件不存在");
            if (back != null) {
                back.failed(null, null);
            }
        }
    }

    /**
     * Runs the upload through mUploader. A token failure or a stopped upload fails the callback.
     * On success the watermark id is read from the original source. A nonzero id is added to the
     * key under "digital_watermark"; with an id of 0 the key is passed on unchanged, together with
     * saveUrl.
     */
    private void qiniuCloudUpload(CallBack<String, String> back, final String compressSource, File file, String key) {
        mUploader.setTokenCallBack(new CallBack() {
            @Override
            public void success(Object objData, Object args) {

            }

            @Override
            public void failed(Object objData, Object args) {
                if (back != null) {
                    back.failed(null, null);
                }
            }
        });
        mUploader.upload(UploadTask.create(file)
                .setKey(key)
                .showloading(true)
                .setListener(new UploadListener<File>() {
                    @Override
                    public File doBeforeUpload(File file) {
                        return file;
                    }

                    @Override
                    public void onUploadSuc(File file, String key, String saveUrl, String domain) {
                        // Reads the watermark from compressSource, the path before compression,
                        // not from the uploaded file.
                        WaterMakeHandler.deWm(compressSource, primoId -> {
                            String netJson = key;

                            if (primoId != 0) {
                                netJson = JsonUtils.put(netJson, "digital_watermark", primoId);
                            }

                            if (back != null) {
                                back.success(netJson, saveUrl);
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(File file, String key, String token) {

                    }

                    @Override
                    public void onStopUpload(File file, String key) {
                        if (back != null) {
                            back.failed(null, null);
                        }
                    }
                })
                .setCancellationSignal(() -> {
                    // Reports cancelled as soon as a newer upload has replaced
                    // mLastUploadFileName; with two searches of keys k1 then k2, k1's upload sees
                    // cancellation.
                    return !TextUtils.equals(mLastUploadFileName, key);
                })
                .build(), false);
    }

    /**
     * Uses only key1 as the object key and ignores the key parameter. onSuccess passes the
     * returned file string and URL to back.success, onFail calls back.failed with nulls, and
     * progress is ignored.
     */
    private void txCloudUpload(String key, String imgPath, String key1, CallBack<String, String> back) {
        TxCloudUploader.searchImage(imgPath, key1, new TxCloudUploader.UploadCallback() {
            @Override
            public void onSuccess(String file, long length, String url) {
                if (back != null) {
                    back.success(file, url);
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFail(String message) {
                if (back != null) {
                    back.failed(null, null);
                }
            }
        });
    }

    /**
     * 上传最近相册的图片
     */
    public void handleRecent(final Image singleAlbumBean) {
        // A fresh Uploader per call, separate from mUploader and its cancellation key.
        final Uploader uploader = new Uploader(false);
        String key = UploadHelper.getTempDeleteUploadKey(singleAlbumBean.path);
        uploader.upload(UploadTask.create(singleAlbumBean.path)
                .setKey(key)
                .setListener(new UploadListener<String>() {
                    @Override
                    public String doBeforeUpload(String path) {
                        // Before upload, the picked path is compressed through CompressHandler
                        // with (false, 300, 2), and the compressed file's path is what gets
                        // uploaded.
                        CompressHandler handler = CompressHandler.getInstance();
                        return handler.compress(new File(path), false, 300, 2).file.getAbsolutePath();
                    }

                    @Override
                    public void onUploadSuc(String key, String token, String saveUrl, String domain) {
                        // Caches "key:saveUrl" under one preference; later reads split on ':' and
                        // take index 0 as the key and index 1 as the URL. Event 8 then carries
                        // domain plus saveUrl, watermark 0 and the image's mime type.
                        PrefsUtils.savePrefString(mContext, "pref_recent_upload_pic", key + ":" + saveUrl);
                        DigitalWatermarkBean watermarkBean = new DigitalWatermarkBean(domain + saveUrl, 0, singleAlbumBean.mimeType);
                        mControllerUi.onEvent(8, watermarkBean);
                    }

                    @Override
                    public void onUploadFailed(String key, String token, String saveUrl) {
                        // On failure, builds the event from the saveUrl argument followed by the
                        // cached URL part, and sends nothing when the cache is empty.
                        String inputImage = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                        if (!TextUtils.isEmpty(inputImage)) {
                            String[] split = inputImage.split(":");
                            DigitalWatermarkBean watermarkBean = new DigitalWatermarkBean(saveUrl + split[1], 0, singleAlbumBean.mimeType);
                            mControllerUi.onEvent(8, watermarkBean);
                        }
                    }

                    @Override
                    public void onStopUpload(String key, String token) {
                        String inputImage = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                        if (!TextUtils.isEmpty(inputImage)) {
                            String[] split = inputImage.split(":");
                            // On stop, sends event 8 with a plain string, token followed by the
                            // cached URL part, not a DigitalWatermarkBean.
                            mControllerUi.onEvent(8, token + split[1]);
                        }
                    }
                })
                .setCancellationSignal(() -> false)
                .build(), key1 -> {
            // Predicate on the key passed as the uploader's second argument. It returns false only
            // when a well-formed "key:url" cache exists and key1 is empty or equals the cached
            // key, and true in every other case. Example: cache "k1:/a.jpg" gives false for "k1"
            // and true for "k2"; cache "k1" without a colon splits into one part and gives true.
            String inputImage = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
            if (TextUtils.isEmpty(inputImage)) {
                return true;
            } else {
                String[] split = inputImage.split(":");
                String key2 = split[0];
                if (split.length == 2) {
                    if (TextUtils.isEmpty(key1) || TextUtils.equals(key1, key2)) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        }, false);
    }
}
