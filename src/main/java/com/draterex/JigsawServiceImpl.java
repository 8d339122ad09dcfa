/*
 * Implements IJigsawService: mini-program code requests, JSON parsing, media-error logging and a
 * share panel for one image. showSharePanel remembers the activity, builds a ShareData for the
 * image and, once storage permission is granted, opens a share-selection dialog. The dialog's
 * callback stores the chosen share type and data in fields that the main-thread handler reads.
 * Message 102 starts a watchdog thread and the image download, message 100 saves the images and
 * completes the share, and message 103 shows a retry toast.
 */
package com.draterex;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.GetShareMsgMiniCodeProvider;
import com.draterex.dragon.utils.GetMiniCodeUtil;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IJigsawService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wglog.WgEventLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class JigsawServiceImpl implements IJigsawService {
    /**
     * Watchdog for the current share. It is created in case 102, set to null when its sleep ends,
     * and passed to Utils.saveImage.
     */
    private Thread checkShareThread = null;
    private int mShareType;
    private Activity activity;
    private ShareData mShareData;
    private HashMap<String, String> downImgHashMap;
    /**
     * Runs on the main looper. mShareData, mShareType and activity must already have been set by
     * the share dialog callback before message 100 or 102 arrives.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Utils.saveImage(activity, mShareData, downImgHashMap, mHandler, msg, mShareType, checkShareThread, false, new JavascriptHandler.CallBack() {
                        @Override
                        public void openWxDlg() {
                            CommonProgressDialog.hideProgressDialog();
                            Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
                        }

                        @Override
                        public void end() {
                            CommonProgressDialog.hideProgressDialog();
                        }

                        @Override
                        public void saveImageFinish() {
                            super.saveImageFinish();
                            CommonProgressDialog.hideProgressDialog();
                            // On failure, type 103 shows an operate toast and any other type
                            // finishes the activity. On success, the activity finishes for types
                            // 101, 102 and 114, or for any type except 106 when accessibility
                            // settings are on. For example, a successful type 106 with
                            // accessibility on leaves the activity open.
                            Utils.shareMultiImgCallBack(mShareType, mShareData, downImgHashMap, false, success -> {
                                if (!success) {
                                    if (mShareType == 103)
                                        Shadow.getService(ICommonService.class).showGoodsOperateToast(1, "");
                                    else
                                        activity.finish();
                                } else {
                                    if (Utils.isAccessibilitySettingsOn(DragonApplication.getInstance()) &&
                                            mShareType != 106
                                            || mShareType == 102
                                            || mShareType == 101
                                            || mShareType == 114) {
                                        activity.finish();
                                    }
                                }
                            });
                        }
                    });
                    break;
                case 102:
                    checkShareThread = new Thread(() -> {
                        try {
                            // Waits 60000 ms when the share data type is 1, otherwise 10 * 60 * 60
                            // = 36000 ms. If the sleep completes, the thread clears the field and
                            // posts 103; if it is interrupted, it only prints the error.
                            Thread.sleep(mShareData.type == 1 ? 60000 : 10 * 60 * 60);
                            checkShareThread = null;
                            mHandler.sendEmptyMessage(103);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("thread error...");
                        }
                    });
                    checkShareThread.start();
                    downImgHashMap = new HashMap<>();
                    Utils.downloadImage(mShareData, mHandler, mShareType);
                    break;
                case 103:
                    ToastUtils.showShort("网络信号不好，请稍候重试");
                    break;
            }
        }
    };

    @Override
    public void getMiniCode(int type, String path, String packageName, String id, int dummyWidth, int height, Handler handler) {
        GetShareMsgMiniCodeProvider provider = null;
        switch (type) {
            case 0:
                GetMiniCodeUtil.getInstance().getMiniCode(packageName, path, dummyWidth, height, handler, null);
                break;
            case 2:
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(id)) {
                    provider = new GetShareMsgMiniCodeProvider(packageName, id, handler);
                }
                break;
        }
        if (provider != null) {
            JsonLoader jsonLoader = new JsonLoader(provider);
            jsonLoader.load();
        }
    }

    @Override
    public JSONObject getJSONObject(String content) {
        return JsonUtils.getJSONObject(content);
    }

    @Override
    public void showSharePanel(Activity activity, String path, String albumId, String itemId, long digitalWatermark, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        ShareData shareData = new ShareData();
        shareData.album_id = albumId;
        shareData.item_id = itemId;
        shareData.type = 0;
        shareData.watermarkType = 0;
        shareData.digital_watermark = digitalWatermark;
        shareData.mSelectedImg.clear();
        shareData.mSelectedImg.add(path);
        ArrayList<Integer> list = new ArrayList<>();
        list.add(112);
        list.add(111);
        shareData.panelType = 2;
        StorePermissionDialog.createAndShow(activity, (isGrant, permission) -> {
            if (isGrant) {
                BaseDialog shareSelectDlg = Utils.showShareSelectDlg(activity, mHandler, false, true,
                        (shareType, data) -> {
                            // Stores the selection for the handler cases, then publishes
                            // "quit_share_act".
                            this.mShareData = data;
                            this.mShareType = shareType;
                            NotificationCenter.defaultCenter().publish("quit_share_act", null);
                        }, false, shareData, list);
                if (shareSelectDlg != null) {
                    shareSelectDlg.showSharePanelCustomWidth();
                    shareSelectDlg.setOnDismissListener(dismissListener);
                }
            }
        });
    }

    @Override
    public void insertMediaError(String share_id, String photo) {
        WgEventLog.getInstance().savePicError(share_id, photo);
    }
}
