/*
 * Shows the images of a ShareData passed in the intent in a four-column grid, with the already
 * selected images checked, and runs a share flow from the share button. Each chosen share type
 * posts message 102 to mHandler, which starts a timeout thread and begins downloading the images.
 * Message 100 reports one image result and counts down mShareData.downloadImgNum. When the count
 * reaches zero, the temporary watermark folder is removed, the timeout is cancelled and the share
 * or save is performed. The share button is then disabled until an AddToAlbumStatus event with
 * action type 3 enables it again. Both event subscriptions are registered in onContentCreate and
 * removed in onDestroy.
 */
package com.draterex.dragon.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.luck.picture.lib.user.LongClickCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.drag.FullyGridLayoutManager;
import com.draterex.dragon.drag.GridImageSelectAdapter;
import com.draterex.dragon.drag.SpacesItemDecoration;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.userProvider.AddToAlbumStatus;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.ConfirmDialog;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgfile.WgFileSave;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jni.WaterMakeHandler;

public class ShareDetailImgActivity extends BaseTitleActivity {

    private static final String TAG = ShareDetailImgActivity.class.getSimpleName();

    TextView mShareImage;       // 分享
    ShareData mShareData;
    /**
     * Backup copy taken from the "serial_key_bak" extra; it is only handed on to
     * Utils.shareToWechatFriendsAndSave together with mShareData.
     */
    ShareData mShareDataBak;
    boolean mJoinTheme;
    Handler mHandler;
    VipObject mVipObject;

    /**
     * Maps each successfully downloaded url to the saved name taken from its message 100 bundle; a
     * new map is created on every message 102, so results never carry over between share attempts.
     */
    Map<String,String> downImgHashMap;
    private BaseDialog slectShareDlg;
    /**
     * Share type last picked in the panel; it is passed to both the download and the final share
     * call.
     */
    private int mShareType = 0;
    /**
     * Timeout thread of the current download; the field holds only the most recently started
     * thread.
     */
    private Thread checkShareThread;
    //PICTURE ADAPTER ****************************************  BEGIN
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridImageSelectAdapter adapter;
    /**
     * MAX_NUM_IMG is a compile-time constant, so this forward reference reads 9 and not 0.
     */
    private int maxSelectNum = MAX_NUM_IMG;
    private static final int MAX_NUM_IMG = 9;
    //PICTURE ADAPTER ****************************************  END

    private TopicSubscriber<ServiceStatus> mQuitSubscriber = new TopicSubscriber<ServiceStatus>() {
        @Override
        public void onEvent(String identifier, ServiceStatus itemUpdateEvent) {
            // Any event on the "quit_share_act" topic closes this screen, whatever the payload.
            ShareDetailImgActivity.this.finish();
        }
    };

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // The handler has to exist before any share type can post messages to it.
        initHandler();
        mShareImage = (TextView) contentView.findViewById(R.id.share_mul);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        NotificationCenter.defaultCenter().subscriber(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().subscriber("quit_share_act", mQuitSubscriber);
        mShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every early return still calls trackViewOnClick, so the click is tracked on each
                // path, not only when the panel opens.
                if (mShareData == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(BaseActivity.topActivity() == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Without storage permission the click only requests it; the user has to tap again
                // after granting.
                if(!BaseActivity.checkStorage()){
                    //没有存储权限
                    requestStoragePermission();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                slectShareDlg = Utils.showShareSelectDlg(BaseActivity.topActivity(), mHandler, false, false, new Utils.ShareOnClickListener() {
                    @Override
                    public void onClick(int type, ShareData data) {
                        mShareType = type;
                        // Most types post 102 to start the download. 101 also posts 101 when a
                        // title exists and at least one image is selected. 136 and 137 first reset
                        // type to 0, which gives the shorter 36-second timeout. 139 shares an H5
                        // link and leaves the panel open.
                        switch (mShareType) {
                            case 100:
                                if (Utils.isInstallWeBo(getApplicationContext())) {
                                    // The message is handled later on the handler's looper, so the
                                    // panel is dismissed before the download starts.
                                    mHandler.sendEmptyMessage(102);
                                } else {
                                    ToastUtils.showShort("请安装新浪微博APP");
                                }
                                shareDialogDismiss();
                                break;
                            case 101:
                                mHandler.sendEmptyMessage(102);
                                if (!TextUtils.isEmpty(mShareData.title) && mShareData.mSelectedImg.size() > 0) {
                                    mHandler.sendEmptyMessage(101);
                                }
                                shareDialogDismiss();
                                break;
                            case 102:
                                mHandler.sendEmptyMessage(102);
                                shareDialogDismiss();
                                break;
                            case 103:
                                // When the A/B switch is on, the images go to
                                // WgFileSave.batchDownload, and the timeout thread and message 100
                                // counting are skipped.
                                if (NodeConfig.getAbTestConfig("switch_download_model")) {
                                    WgFileSave.batchDownload(mShareData);
                                } else {
                                    mHandler.sendEmptyMessage(102);
                                }
                                shareDialogDismiss();
                                break;
                            case 136:
                            case 137:
                                mShareData.type = 0;
                                mHandler.sendEmptyMessage(102);
                                shareDialogDismiss();
                                break;
                            case 138:
                                mHandler.sendEmptyMessage(102);
                                shareDialogDismiss();
                                break;
                            case 139:
                                ShareH5LinkUtils.shareH5Link2(mContext, data);
                                break;
                            default:
                                break;
                        }
                    }

                    private void shareDialogDismiss() {
                        if (slectShareDlg != null) {
                            slectShareDlg.dismiss();
                        }
                    }
                }, false, mShareData, null);
                slectShareDlg.showSharePanelCustomWidth();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareData = (ShareData) getIntent().getSerializableExtra("serial_key");
        mShareDataBak = (ShareData) getIntent().getSerializableExtra("serial_key_bak");
        mJoinTheme = getIntent().getBooleanExtra("ACT_SOURCE_TYPE", false);

        // imgs is the same list object as goods_imgs_source, so detail_imgs are appended to
        // mShareData's own list as well.
        List<String> imgs = mShareData.goods_imgs_source;
        if (mShareData.detail_imgs != null) {
            imgs.addAll(mShareData.detail_imgs);
        }
        //----------------
        for (int i = 0; i < imgs.size(); i++) {
            LocalMedia media = Utils.createLocalMedialImg(imgs.get(i));
            media.setChecked(false);
            // An image is checked if its url matches any selected url, ignoring case; with imgs
            // [a.jpg, b.jpg] and selection [A.JPG], only the first is checked.
            for (int j = 0; j < mShareData.mSelectedImg.size(); j++) {
                if (imgs.get(i).equalsIgnoreCase(mShareData.mSelectedImg.get(j))) {
                    media.setChecked(true);
                }
            }
            selectMedia.add(media);
        }

        //------------------

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        adapter = new GridImageSelectAdapter(ShareDetailImgActivity.this);
        adapter.setSelectMax(maxSelectNum);
        adapter.setList(selectMedia);
        // The adapter gets the same list instance that the message 101 check in the share panel
        // reads.
        adapter.setSelectList(mShareData.mSelectedImg);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview opens at the tapped position over the full image list, not just over the
                // checked images.
                PictureConfig.getInstance().externalPicturePreview(ShareDetailImgActivity.this, position, selectMedia, -1, new LongClickCallBack());
            }
        });

    }

    /**
     * 初始化Handler
     */
    private void initHandler(){
        // The no-argument Handler binds to the looper of the thread that creates it, so messages
        // are handled on that thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle b;
                switch (msg.what) {
                    case 102:
                        //开启下载超时检测线程
                        checkShareThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    int time = 36000;
                                    // Type 1 waits 60 seconds; every other type waits 36 seconds.
                                    if(mShareData.type == 1){
                                        time = 60000;
                                    }
                                    Thread.sleep(time);
                                    NLog.e(TAG, "sleep++++++++");
                                    // Cleared before posting 103 so the completion path does not
                                    // interrupt a thread that has already finished.
                                    checkShareThread = null;
                                    mHandler.sendEmptyMessage(103);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    System.out.println("thread error...");
                                }
                            }
                        });
                        checkShareThread.start();
                        downImgHashMap = new HashMap<>();
                        Utils.downloadImage(mShareData, mHandler, mShareType);
                        break;
                    case 100:
                        b = msg.getData();
                        NLog.e(TAG, "save:"+ b.getString("name"));
                        NLog.e(TAG, "url:"+ b.getString("url"));
                        if(mShareData == null){
                            break;
                        } else {
                            // Code 1 stores the url and its saved name, and code 2 counts a
                            // failure. Any other code is neither stored nor counted, but every
                            // message still lowers downloadImgNum by one.
                            int code = b.getInt("code");
                            if (code == 1){   //成功
                                downImgHashMap.put(b.getString("url"), b.getString("name"));
                            } else if (code == 2){
                                mShareData.downloadErrorImgNum++;
                            }

                            mShareData.downloadImgNum--;
                            // Example: with downloadImgNum 3 and codes 1, 2, 1, the third message
                            // brings the count to 0. The toast then reads "1个图片下载失败", and the map
                            // passed to the share call holds two urls.
                            if(mShareData.downloadImgNum <= 0){
                                WaterMakeHandler.handleWaterMakeFinish();
                                if(mShareData.downloadErrorImgNum > 0) {
                                    ToastUtils.showShort(mShareData.downloadErrorImgNum + "个图片下载失败");
                                }
                                //下载完成后删除缓存中的图片
                                if(mShareData != null){
                                    File file = new File(FileUtil.getAppDir(DirType.downloadWSXC) + "/watertemp");
                                    if(file.exists()){
                                        FileTool.deleteDirWihtFile(file);
                                    }
                                }
                                if (checkShareThread != null) {
                                    checkShareThread.interrupt();
                                }
                                // The button is disabled only when the share call returns true;
                                // mAddToAlbumSubscriber enables it again.
                                if(Utils.shareToWechatFriendsAndSave(mShareType, mShareData, mShareDataBak, mJoinTheme, downImgHashMap)) {
                                    mShareImage.setEnabled(false);
                                }
                            }
                        }
                        break;
                    case 101:
                        if (!Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
                            Toast.makeText(getApplicationContext(), R.string.copy_text_hint, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 103:
                        ToastUtils.showShort("网络信号不好，请稍候重试");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);

            }

        };
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitleText(R.string.edit_title);
        enableMenu(null, null);
        enableBack(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the VIP dialog's left link on the negative button and its right link on the positive
     * button. Both links are read from mVipObject, which mAddToAlbumSubscriber sets before it
     * shows the dialog.
     */
    private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE: {
                dialog.dismiss();
                if(mVipObject!=null) {
                    Utils.openWithNewWebview(ShareDetailImgActivity.this, mVipObject.leftBtnTxtLink);
                }
            } break;
            case DialogInterface.BUTTON_POSITIVE: {
                dialog.dismiss();
               if(mVipObject!=null) {
                   Utils.openWithNewWebview(ShareDetailImgActivity.this, mVipObject.rightBtnTxtLink);
                }
            } break;
            default:break;
        }
            // Runs for every button, including ones that are neither positive nor negative.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    private Subscriber<AddToAlbumStatus> mAddToAlbumSubscriber = new Subscriber<AddToAlbumStatus>() {
        @Override
        public void onEvent(AddToAlbumStatus status) {
            // Only action type 3 concerns this screen; all other album events are ignored without
            // touching the button.
            if(status.mActionType!=3){
                return;
            }

            // Re-enables the share button that the completed share disabled, whatever the
            // subscriber status is.
            mShareImage.setEnabled(true);
            // For status 1, a VIP object present means a confirm dialog whose right text is the
            // positive button and left text the negative. Without one, the album's item_id is
            // copied into mShareData and the "js_fetch_data" preference is set to true.
            if(status.mSubscriberStatus==1) {
                if(status.mVipObject!=null){
                    mVipObject = status.mVipObject;
                    ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(ShareDetailImgActivity.this);
                    dialog.setTitle(status.mVipObject.title);
                    dialog.setdesc(status.mVipObject.desc);
                    dialog.setPositiveButton(status.mVipObject.rightBtnTxt,dialogButtonClickListener);
                    dialog.setNegativeButton(status.mVipObject.leftBtnTxt,dialogButtonClickListener);
                    dialog.create().show();
                } else {
                    mShareData.item_id = status.mAlbumInfo.item_id;
                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing both subscribers stops events published after destruction from reaching this
        // finished activity.
        NotificationCenter.defaultCenter().unsubscribe(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("quit_share_act", mQuitSubscriber);
        super.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        // The layout must contain share_mul and recycler, which onContentCreate looks up.
        return R.layout.activity_select_img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The launch trace is recorded before the page trace begins, and both wrap super.onCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {

        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();

        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {

        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();


    }

    @Override
    protected void onResume() {

        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();

        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike the other launch traces, this one passes false and runs after the page trace has
        // ended.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {

        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();

        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {

        // Only the launch trace is recorded here; onStop has no page begin or end markers.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();


    }

}
