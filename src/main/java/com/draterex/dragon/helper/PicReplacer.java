/*
 * Replaces one picture of a goods entry in two stages: a local image is uploaded to Qiniu storage,
 * then a replace request sends the image's new URL. The upload token comes back through a
 * NotificationCenter topic and not as a return value: the constructor subscribes, start requests
 * the token, and the subscriber drives compressImg, uploadImage, the upload handler and finally
 * replace. A single progress dialog is reused by every stage, and each callback rewrites its mode,
 * title, message and buttons. Dismissing that dialog ends the token subscription. Error code 300
 * detours through holdToAlbum, which leads back to replace.
 */
package com.draterex.dragon.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadUtil;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.luban.CompressTask;
import com.draterex.dragon.luban.Compresser;
import com.draterex.dragon.luban.SimpleCompressListener;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetUploadTokenProvider;
import com.draterex.dragon.userProvider.GetUploadTokenStatus;
import com.draterex.dragon.userProvider.HoldToAlbumProvider;
import com.draterex.dragon.userProvider.ReplaceSinglePicProvider;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonCancelableProgressDialog;
import com.draterex.dragon.widget.ConfirmDialog;
import com.elronor.wgfile.upload.UploadTrack;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 图片处理类
 */
public class PicReplacer {
    /**
     * Topic key built from the simple class name, so it reads "PicReplacerGET_UPLOAD_TOKEN".
     * initUploadToken creates its provider with the same key, which is how the reply reaches
     * mUploadTokenSubscriber.
     */
    private static final String GET_UPLOAD_TOKEN = PicReplacer.class.getSimpleName() + "GET_UPLOAD_TOKEN";
    /**
     * Matched against the code passed to onFailed in replace; this case offers to add the entry to
     * the album instead of just reporting an error.
     */
    private static final int GOODS_NOT_EXIST = 300;//商品不存在
    private static final int PICTURE_NOT_EXIST = 324;//图片素材库没有这个图片

    private OnUploadListener onUploadListener;
    private JsonLoader mReplaceLoader;
    private JsonLoader mHoldThemeLoader;
    /**
     * Set from the response of a non-empty replace reply, or reset to null when that reply has no
     * vip_object. checkVip and dialogButtonClickListener read it.
     */
    private VipObject mVipObject = null;
    private UpCompletionHandler mUploadHandler;
    private UploadManager mUploadManager;
    /**
     * Its newUrl is rewritten twice: first to the compressed local file path, then to the mapped
     * domain plus the upload key.
     */
    private ViewImageBean mViewImageBean;//当前处理的图片
    private WeakReference<Activity> mRef;
    /**
     * Shared by all stages. Mode true is always paired with a single cancel-listener button, and
     * mode false with both the cancel and sure buttons.
     */
    private CommonCancelableProgressDialog mDialog;
    private UploadTokenBean uploadTokenBean;
    /**
     * Set only by the cancel button that start installs. The upload's cancellation signal returns
     * it whenever the uploader asks, so pressing that button requests the running upload to stop.
     */
    private boolean isCancel = false;

    /**
     * Error code 1 means success. In that case a fresh UploadManager and the token are stored
     * before compressImg runs, because uploadImage needs both. Any other code only shows a toast,
     * and the dialog keeps its upload text.
     */
    TopicSubscriber<GetUploadTokenStatus> mUploadTokenSubscriber = new TopicSubscriber<GetUploadTokenStatus>() {
        @Override
        public void onEvent(String topic, GetUploadTokenStatus arg2) {
            if (arg2.mErrCode == 1) {
                mUploadManager = new UploadManager();
                uploadTokenBean = arg2.uploadTokenBean;
                compressImg();
            } else {
                ToastUtils.showShort("token获取失败,请检查网络");
            }
        }
    };

    /**
     * The positive button carries rightBtnTxt and the negative button carries leftBtnTxt (see
     * checkVip), so each opens the link with the same side's name in a new webview.
     */
    private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    if (mVipObject != null) {
                        Utils.openWithNewWebview(mRef.get(), mVipObject.rightBtnTxtLink);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    if (mVipObject != null) {
                        Utils.openWithNewWebview(mRef.get(), mVipObject.leftBtnTxtLink);
                    }
                    break;
            }
            // Runs for every button value, after the switch, so Sensors Data analytics records the
            // dialog click even for which values not handled above.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * Shows the server-supplied prompt only when replace stored a VipObject. Returns true only
     * when there is no such prompt.
     */
    private boolean checkVip() {
        if (mVipObject != null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mRef.get());
            builder.setTitle(mVipObject.title);
            builder.setdesc(mVipObject.desc);
            builder.setPositiveButton(mVipObject.rightBtnTxt, dialogButtonClickListener);
            builder.setNegativeButton(mVipObject.leftBtnTxt, dialogButtonClickListener);
            builder.create().show();
        }
        return mVipObject == null;
    }

    public interface OnUploadListener {
        void onUploadSuccess(ViewImageBean willItem);
    }


    /**
     * Shows the dialog at once with the "processing" text, so the activity behind mRef must be
     * alive here. The subscription made in this constructor is removed by the dismiss listener set
     * in initDialog.
     */
    public PicReplacer(ViewImageBean viewImageBean, WeakReference<Activity> mRef) {
        this.mViewImageBean = viewImageBean;
        this.mRef = mRef;
        initDialog();
        initUpLoadHandler();
        NotificationCenter.defaultCenter().subscriber(GET_UPLOAD_TOKEN, mUploadTokenSubscriber);
    }

    /**
     * The loader is local and its result is ignored here; the outcome arrives only through the
     * GET_UPLOAD_TOKEN topic.
     */
    private void initUploadToken() {
        GetUploadTokenProvider provider = new GetUploadTokenProvider(GET_UPLOAD_TOKEN);
        JsonLoader mGetUploadTokenLoader = new JsonLoader(provider);
        mGetUploadTokenLoader.load();
    }

    private void compressImg() {

        // Compression runs only when the original URL is remote. The input is newUrl, the
        // replacement picture, not oriUrl. The output goes to a new "edit_" plus current
        // milliseconds ".jpg" file in the download directory.
        if (mViewImageBean.getOriUrl().startsWith("http")) {
            File compressFile = new File(FileUtil.getAppDir(DirType.downloadWSXC), ("edit_" + System.currentTimeMillis() + ".jpg"));
            SimpleCompressListener simpleCompressListener = new SimpleCompressListener() {
                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    // newUrl must point at the compressed file before uploadImage runs, because
                    // uploadImage builds its File from newUrl.
                    mViewImageBean.setNewUrl(file.getAbsolutePath());
                    uploadImage();
                }
            };

            CompressTask task = CompressTask
                    .with(mViewImageBean.getNewUrl(), compressFile.getAbsolutePath())
                    .setOnlyCompress(false)
                    .setIngnoreFormat(false)
                    .setFocusAlpha(false)
                    .setFilter(!TextUtils.isEmpty(mViewImageBean.getOriUrl()) && mViewImageBean.getOriUrl().startsWith("http"))
                    .setListener(simpleCompressListener)
                    .build();
            Compresser.getInstance().compressSingleFile(task);
        } else {
            uploadImage();
        }
    }

    private void uploadImage() {
        // Without a token nothing is uploaded and no callback fires, so the dialog stays as it
        // was.
        if (uploadTokenBean == null) return;
        File uploadFile = new File(mViewImageBean.getNewUrl());
        // This key is handed back to the completion handler, which appends it to the mapped domain
        // to form the image's public URL.
        final String file_key = UploadUtil.getFileKey(uploadTokenBean, uploadFile.getName());
        mUploadManager.put(uploadFile, file_key, uploadTokenBean.getSessionToken(),
                UploadTrack.INSTANCE.proxyUpCompletionHandler(mUploadHandler),
                new UploadOptions(null, null, false
                        , null, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return isCancel;
                    }
                }));
    }

    private void initUpLoadHandler() {
        mUploadHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    int width = 0;
                    int height = 0;
                    String size = "";
                    // The fields are read in the order size, then w, then h, and an exception
                    // stops the reading. For example, a w of "abc" throws NumberFormatException:
                    // the size string is kept but width and height stay 0.
                    try {
                        if (response != null) {
                            if (response.has("size")) size = response.optString("size");
                            if (response.has("w")) {
                                String strW = response.optString("w");
                                // The check for the literal "null" text skips servers that send a
                                // placeholder, so width stays 0 rather than failing to parse.
                                if (!TextUtils.isEmpty(strW) && !strW.equals("null"))
                                    width = Integer.parseInt(strW.trim());
                            }
                            if (response.has("h")) {
                                String strH = response.optString("h");
                                if (!TextUtils.isEmpty(strH) && !strH.equals("null"))
                                    height = Integer.parseInt(strH.trim());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mViewImageBean.setWidth(width);
                    mViewImageBean.setHeight(height);
                    mViewImageBean.setSize(size);
                    // Replaces the local path with the remote address before replace sends the
                    // bean to the server.
                    mViewImageBean.setNewUrl(UploadUtil.getMappingDomain(uploadTokenBean) + key);
                    replace();
                } else {
                    // Turns the progress dialog into a one-button error notice. It is shown again
                    // only if it had been dismissed.
                    mDialog.setMode(true);
                    mDialog.setTitle("错误");
                    mDialog.setMsg("图片上传失败，请检查网络");
                    mDialog.setOnCancelClickListener("关闭", new CommonCancelableProgressDialog.OnCancelListener() {
                        @Override
                        public void cancel() {
                            mDialog.dismiss();
                        }
                    });
                    if (mDialog != null) {
                        if (!mDialog.isShowing())
                            mDialog.show();
                    }
                }
            }
        };
    }

    private void initDialog() {
        mDialog = new CommonCancelableProgressDialog(mRef.get(), R.style.CustomProgressDialog);
        mDialog.setCancelable(false);
        mDialog.setTitle("替换图片");
        mDialog.setMsg("正在处理图片...");
        mDialog.show();

        // Any dismissal, including a cancel, unsubscribes the token listener. A token reply that
        // arrives afterwards no longer reaches compressImg.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NotificationCenter.defaultCenter().unsubscribe(GET_UPLOAD_TOKEN, mUploadTokenSubscriber);
            }
        });
        // Only the first button setup. start and replace later install their own cancel handlers
        // on the same dialog.
        mDialog.setOnCancelClickListener("取消", new CommonCancelableProgressDialog.OnCancelListener() {
            @Override
            public void cancel() {
                mDialog.dismiss();
                if (mReplaceLoader != null)
                    mReplaceLoader.cancel();
                if (mHoldThemeLoader != null)
                    mHoldThemeLoader.cancel();
            }
        });
    }

    public void replace() {
        //更换图片
        ReplaceSinglePicProvider provider = new ReplaceSinglePicProvider(mViewImageBean, new BaseResponseCallback() {
            @Override
            public void onSuccess(String responseStr) {
                try {
                    if (!TextUtils.isEmpty(responseStr)) {
                        JSONObject response = JsonUtils.getJSONObject(responseStr);
                        VipObject vipObject = null;
                        // getString throws if any of the six keys is missing. The catch below then
                        // only prints the error, mVipObject is not updated and the dialog stays as
                        // it is.
                        if (response.has("vip_object")) {
                            vipObject  = new VipObject();
                            JSONObject obj = response.getJSONObject("vip_object");
                            vipObject.desc = obj.getString("desc");
                            vipObject.title = obj.getString("title");
                            vipObject.leftBtnTxt = obj.getString("leftBtnTxt");
                            vipObject.rightBtnTxt = obj.getString("rightBtnTxt");
                            vipObject.leftBtnTxtLink = obj.getString("leftBtnTxtLink");
                            vipObject.rightBtnTxtLink = obj.getString("rightBtnTxtLink");
                        }
                        mVipObject = vipObject;
                        // The progress dialog closes before checkVip so the confirm dialog appears
                        // alone. When there is no vip_object, nothing further is shown.
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        checkVip();
                    } else {
                        mDialog.setMode(true);
                        mDialog.onExecSuccess("替换相册图片成功");
                        mDialog.setOnCancelClickListener("完成", new CommonCancelableProgressDialog.OnCancelListener() {
                            @Override
                            public void cancel() {
                                // Broadcasts the updated bean under the "NOTIF_REPLACE_PIC" topic
                                // before the cached theme data is refreshed.
                                NotificationCenter.defaultCenter().publish("NOTIF_REPLACE_PIC", mViewImageBean);
                                /**
                                 * 替换完之后同时更新数据缓存
                                 */
                                String data = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
                                GoodsListBeanOptData beanOptData = new GoodsListBeanOptData();
                                beanOptData.setItemData(data);
                                beanOptData.setOption("opt_edit_goods");
                                RxBus.getDefault().post(beanOptData);
                                WgBus.post("TYPE_SAVE_THEME_DATA", data);
                                mDialog.dismiss();

                                if (onUploadListener != null)
                                    onUploadListener.onUploadSuccess(mViewImageBean);
                                // The activity closes only after the listener has been told, and
                                // only when the user taps this done button.
                                mRef.get().finish();
                            }
                        });
                        if (mDialog != null) {
                            if (!mDialog.isShowing())
                                mDialog.show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errCode, String description) {
                // The dialog layout is chosen by the server error code. Code 300 gets two buttons;
                // code 324 and all other codes get one button showing the server's description.
                switch (errCode) {
                    case GOODS_NOT_EXIST:
                        mDialog.setMode(false);
                        mDialog.setTitle("提醒");
                        mDialog.setMsg("替换图片需先添加该图文至相册");
                        // The "add" action sits in the cancel-listener slot and "cancel" sits in
                        // the sure-listener slot, so the two callbacks run the opposite of what
                        // their names suggest.
                        mDialog.setOnCancelClickListener("添加", new CommonCancelableProgressDialog.OnCancelListener() {
                            @Override
                            public void cancel() {
                                holdToAlbum();
                            }
                        });
                        mDialog.setOnSureClickListener("取消", new CommonCancelableProgressDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                mDialog.dismiss();
                            }
                        });
                        break;
                    case PICTURE_NOT_EXIST:
                        mDialog.setMode(true);
                        mDialog.setTitle("未找到图片");
                        mDialog.setMsg(description);
                        mDialog.setOnCancelClickListener("确定", new CommonCancelableProgressDialog.OnCancelListener() {
                            @Override
                            public void cancel() {
                                mDialog.dismiss();
                            }
                        });
                        break;
                    default:
                        mDialog.setMode(true);
                        mDialog.setTitle("替换失败");
                        mDialog.setMsg(description);
                        mDialog.setOnCancelClickListener("确定", new CommonCancelableProgressDialog.OnCancelListener() {
                            @Override
                            public void cancel() {
                                mDialog.dismiss();
                            }
                        });
                        break;
                }
                // Reopens the dialog in case the user dismissed it while the request was running.
                if (mDialog != null) {
                    if (!mDialog.isShowing())
                        mDialog.show();
                }

            }
        });

        // The field is assigned before the cancel handler is built. The handler reads
        // mReplaceLoader when clicked, so it cancels this request and not an earlier one.
        mReplaceLoader = new JsonLoader(provider);
        mDialog.setMode(true);
        mDialog.setOnCancelClickListener("取消", new CommonCancelableProgressDialog.OnCancelListener() {
            @Override
            public void cancel() {
                mReplaceLoader.cancel();
                mDialog.dismiss();
            }
        });
        mDialog.show();
        // The request starts only after the dialog shows the cancel button, so the user can always
        // abort it.
        mReplaceLoader.load();
    }

    /**
     * Adds the current item, identified by its shop id as album id and its item id, to the album.
     * On success it offers to retry replace.
     */
    public void holdToAlbum() {
        ShareData data = new ShareData();
        data.album_id = mViewImageBean.getShopId();
        data.item_id = mViewImageBean.getItemId();
        // An empty default is used when no watermark code has been saved.
        String markCode = PrefsUtils.loadPrefString(mRef.get(), "waterMarkCode", "");
        HoldToAlbumProvider provider = new HoldToAlbumProvider(data, -1, new BaseResponseCallback() {
            @Override
            public void onSuccess(String responseStr) {
                if (mDialog != null) {
                    if (!mDialog.isShowing())
                        mDialog.show();
                }

                mDialog.setMode(false);
                mDialog.setTitle("添加成功");
                mDialog.setMsg("点击确认替换图片");
                mDialog.setOnCancelClickListener("确认", new CommonCancelableProgressDialog.OnCancelListener() {
                    @Override
                    public void cancel() {
                        // Confirming reruns replace with the same bean, which still holds the
                        // uploaded URL from the earlier upload.
                        replace();
                    }
                });
                mDialog.setOnSureClickListener("取消", new CommonCancelableProgressDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        mDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
        provider.setMarkCode(markCode);
        mHoldThemeLoader = new JsonLoader(provider);
        mHoldThemeLoader.load();
    }

    /**
     * Starts the pipeline. Only a newUrl that does not start with "http" goes through token,
     * compression and upload; for a remote newUrl this method only sets the dialog mode.
     */
    public void start() {
        if (mViewImageBean != null) {
            mDialog.setMode(true);
            //针对本地图处理
            if (!mViewImageBean.getNewUrl().startsWith("http")) {
                mDialog.setTitle("替换图片");
                mDialog.setMsg("正在上传图片");
                mDialog.setOnCancelClickListener("取消", new CommonCancelableProgressDialog.OnCancelListener() {
                    @Override
                    public void cancel() {
                        // The flag is set before the dismissal, and the dismissal also
                        // unsubscribes the token listener, so the upload is stopped at whichever
                        // stage it has reached.
                        isCancel = true;
                        mDialog.dismiss();
                    }
                });
                if (mDialog != null) {
                    if (!mDialog.isShowing())
                        mDialog.show();
                }
                initUploadToken();
            }

        } else {
            replace();
        }
    }
}
