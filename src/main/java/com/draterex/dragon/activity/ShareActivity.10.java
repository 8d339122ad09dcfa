package com.draterex.dragon.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.base.RecommendShare;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.dialog.privacy.PrivacyDTO;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

public class ShareActivity extends BaseTitleActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();
    private ShareData mShareData;
    private ShareData mShareDataBak;
    private ShareIntentData mIntentData;
    private TextView mShareImage;
    private TextView mWatermarkTv;
    private LinearLayout mLlAddWatermark;
    private TextView mTvAddWatermark;
    private ImageView mIvAddWatermark;
    private int mShareType = 0;
    private MaterialDialog mGotoWxDlg;
    Map<String, String> downImgHashMap;
    private Handler mHandler;
    /**
     * 图片选择结果对象集合
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private int mWatermarkType = 1;
    private boolean is_photograph;
    private Thread checkShareThread;

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 108:
                        // arg1 0 shows progress and 4 leaves it unchanged; any other value hides
                        // it.
                        if (msg.arg1 == 0) {
                            showProgress();
                        } else if (msg.arg1 != 4) {
                            hideProgress();
                        }

                        break;
                    case 107:
                        String message = msg.obj.toString();
                        ToastUtils.showShort(message);
                        break;
                    case 100:
                        //下载图片
                        Utils.saveImage(ShareActivity.this, mShareData, downImgHashMap, mHandler, msg, mShareType, checkShareThread, false, new JavascriptHandler.CallBack() {
                            @Override
                            public void openWxDlg() {
                                showGotoWx();
                            }

                            @Override
                            public void end() {
                                hideProgress();
                            }

                            @Override
                            public void saveImageFinish() {
                                super.saveImageFinish();
                                setMenuEnable(true, R.color.white);

                                //分享和保存到相册
                                boolean continueShare = Utils.shareToWechatFriendsAndSave(mShareType, mShareData, mShareDataBak, mIntentData.mJoinTheme, downImgHashMap);
                                // When sharing continues, the share button stays disabled until
                                // the next step; otherwise progress is hidden here.
                                if (continueShare) {
                                    mShareImage.setEnabled(false);
                                } else {
                                    //保存到相册
                                    hideProgress();
                                    // mShareType 103 is a share type, not the 103 timeout message;
                                    // only that type offers the jump dialog after saving.
                                    if (mShareType == 103) {
                                        showGotoWx();
                                    }
                                }
                            }
                        });
                        break;
                    case 105:
                        //发送图片
                        boolean continueShare = Utils.shareToWechatFriendsAndSave(mShareType, mShareData, mShareDataBak, mIntentData.mJoinTheme, downImgHashMap);
                        if (continueShare) {
                            mShareImage.setEnabled(false);
                        } else {
                            hideProgress();
                        }
                        break;
                    case 101:
                        //复制文字
                        if (!TextUtils.isEmpty(mShareData.title)) {
                            Utils.copyText(mShareData.title);
                        }
                        // The title is copied in every case; the toast is shown only when the
                        // accessibility service is off.
                        if (!Utils.isAccessibilitySettingsOn(WgApp.app.getApp())) {
                            if (msg.obj != null && msg.obj instanceof String && !TextUtils.isEmpty(((String) msg.obj))) {
                                String obj = (String) msg.obj;
                                ToastUtils.showShort(WgApp.app.getApp().getString(R.string.copy_text_tips, obj));
                            } else {
                                String shareNameSimple = RecommendShare.getInstance().getShareName(mShareData.hasSources());
                                // "def" suppresses the toast. A leading "快捷" is stripped, so "快捷X"
                                // shows as "X".
                                if (!"def".equals(shareNameSimple)) {
                                    ToastUtils.showShort("文字已复制，" + (shareNameSimple.startsWith("快捷") ? shareNameSimple.replace("快捷", "") : shareNameSimple) + "时请粘贴");
                                }
                            }
                        }
                        break;
                    case 102:
                        checkShareThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Watchdog for the download: after 60000 ms for type 1,
                                    // otherwise 3600 * 10 = 36000 ms, it sends 103, which
                                    // re-enables the menu, hides progress and shows the network
                                    // toast.
                                    Thread.sleep(mShareData.type == 1 ? 60000 : 3600 * 10);
                                    NLog.e(TAG, "sleep++++++++");
                                    checkShareThread = null;
                                    mHandler.sendEmptyMessage(103);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("thread error...");
                                }
                            }
                        });
                        checkShareThread.start();
                        // A fresh map for every share, so results from an earlier download are not
                        // carried into this one.
                        downImgHashMap = new HashMap<>();
                        showProgress();
                        Utils.downloadImage(mShareData, mHandler, mShareType);
                        break;
                    case 103:
                        setMenuEnable(true, R.color.white);
                        hideProgress();
                        ToastUtils.showShort("网络信号不好，请稍候重试");
                        break;
                    case 104:
                        showProgress();
                        uploadVideoToQiniu();
                        break;
                    case 3750:
                        String toastText = (String) msg.obj;
                        ToastUtils.showShort(toastText);
                        break;
                    case 3000:
                        mIntentData.mMarkCode = PrefsUtils.loadPrefString(ShareActivity.this, "waterMarkCode");
                        String markCodeLabel = getMarkCodeLabel();
                        // msg.obj is a JSON list of WatermarkBean. An empty string and an empty
                        // list both fall back to main code or none, depending on whether the
                        // watermark switch is on.
                        if (!TextUtils.isEmpty(((String) msg.obj))) {
                            mIntentData.mDefaultWatermark = GsonUtils.jsonToArrayList((String) msg.obj, WatermarkBean.class);
                            if (mIntentData.mDefaultWatermark.size() == 0) {
                                if (WgFileSave.isOpenWaterMark()) {
                                    mWatermarkType = 1;//主码
                                    mWatermarkTv.setText(markCodeLabel);
                                } else {
                                    mWatermarkType = 0;//无水印
                                    mWatermarkTv.setText("无");
                                }
                            } else {
                                mWatermarkType = 2;//默认
                                // Only a non-empty default list is copied into the share data.
                                mShareData.defaultWatermark = mIntentData.mDefaultWatermark;
                                mWatermarkTv.setText((WgFileSave.isOpenWaterMark() ? markCodeLabel + "," : "") + "默认");
                            }
                        } else {
                            if (WgFileSave.isOpenWaterMark()) {
                                mWatermarkType = 1;//主码
                                mWatermarkTv.setText(markCodeLabel);
                            } else {
                                mWatermarkType = 0;//无水印
                                mWatermarkTv.setText("无");
                            }
                        }
                        setWatermark();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initWatermarkType() {
        String markCodeLabel = getMarkCodeLabel();
        // "NULL" marks that no custom setting was passed. Types are 0 none, 1 main code, 2
        // default, 3 custom.
        if (TextUtils.equals(mIntentData.mWatermarkSetting, "NULL")) {
            if (mIntentData.mDefaultWatermark != null && mIntentData.mDefaultWatermark.size() != 0) {
                mWatermarkType = 2;//默认
                mWatermarkTv.setText(String.format("%s默认", WgFileSave.isOpenWaterMark() ? markCodeLabel + "," : ""));
            } else {
                mWatermarkType = WgFileSave.isOpenWaterMark() ? 1 : 0; //主码,无
                mWatermarkTv.setText(mWatermarkType == 1 ? markCodeLabel : "无");
            }
        } else {
            // Any value other than "NULL" selects custom, even an empty string or "[]". In that
            // case the label falls back to the main code or "无".
            mWatermarkType = 3;//自定义
            if (!TextUtils.isEmpty(mIntentData.mWatermarkSetting) && !TextUtils.equals("[]", mIntentData.mWatermarkSetting)) {
                mWatermarkTv.setText(String.format("%s自定义", WgFileSave.isOpenWaterMark() ? markCodeLabel + "," : ""));
            } else {
                mWatermarkTv.setText(WgFileSave.isOpenWaterMark() ? markCodeLabel : "无");
            }
        }
        // Grey text only for the "无" (none) label; any watermark label gets the dark colour.
        mWatermarkTv.setTextColor(Color.parseColor(mWatermarkTv.getText() == "无" ? "#969AA0" : "#1E2028"));
        setWatermark();
    }

    private void setWatermark() {
        boolean hasWatermark = (mWatermarkTv.getText() != null && mWatermarkTv.getText() != "无");//原本是否有水印
        //mLlAddWatermark原本是否可见
        boolean invisibility = mLlAddWatermark.getVisibility() == View.VISIBLE ? false : true;
        //如果没有水印 则不显示布局
        mLlAddWatermark.setVisibility((!hasWatermark && invisibility) ? View.GONE : View.VISIBLE);
        mIvAddWatermark.setImageResource(hasWatermark ? R.drawable.ic_watermark_16 : R.drawable.ic_add_gray_16);//布局图标状态
        mTvAddWatermark.setText(hasWatermark ? mWatermarkTv.getText() : "加水印");//底部加水印文字
        mTvAddWatermark.setTextColor(getResources().getColor(hasWatermark ? R.color._1E2028 : R.color._6E7382));//底部加水印文字状态
        // Copies the chosen type into the share data, so mWatermarkType must be set before this
        // runs.
        mShareData.watermarkType = mWatermarkType;
    }

    public void showGotoWx() {
        // A new dialog is built on every call on the top activity, and the field always refers to
        // the latest one.
        mGotoWxDlg = new MaterialDialog(BaseActivity.topActivity())
                .setTitle(R.string.wx_share_title)
                .setMessage(R.string.wx_share_content)
                .setPositiveButton(R.string.goto_wx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGotoWxDlg.dismiss();
                        Intent intent = new Intent();
                        // An explicit component with MAIN/LAUNCHER opens that app's home screen.
                        // NEW_TASK is added because the activity starts in another app's task.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        clearFocus();
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGotoWxDlg.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        mGotoWxDlg.show();
    }

    private void setViewData(ShareData shareData, Intent intent) {
        String buttonText = mShareData.isMyAlbumWithoutNewEdit() ? "保存" : !TextUtils.isEmpty(mShareData.item_id) ? "转发至我的主页" : "发布";
        mShareImage.setText(buttonText);
        // Joining a theme always opens as a new post, even when item_id is set.
        if (!TextUtils.isEmpty(shareData.item_id) && !mIntentData.mJoinTheme) {
            setTitleText("编辑图文");
        } else {
            setTitleText("添加图文");
            albumAdapter.setIsNew(true);
        }
        mTitleText.setVisibility(View.INVISIBLE);
        this.mShareData = shareData;
        selectMedia.clear();

        updatePersonal(this.mShareData.personal, true);

        boolean aBoolean = intent.getBooleanExtra("ACT_FORM_PRIVATE_DIALOG", false);
        // Personal settings are applied twice: first from local data, then again when the async
        // privacy query returns.
        PrivacyDTO.queryScheduleConfig(mShareData.item_id, privacyBean -> {
            updatePersonal(privacyBean, true);
            showPrivacyDialog(aBoolean);
        });

        // A new list, so later selection changes do not alter goods_imgs_source.
        mShareData.mSelectedImg = new ArrayList<>();
        mShareData.mSelectedImg.addAll(mShareData.goods_imgs_source);
        is_photograph = this.getIntent().getBooleanExtra("is_photograph", false);

        //新营销，作为是否开启开关控制
        mShareData.newMarketingActivity = GsonUtils.parseJSON(getIntent().getStringExtra(Constants.NEW_MARKETING_ACTIVITY), GoodsListBean.Active.class);

        // Type 4 with a passed media list: media of type 1 is moved to the front and its thumb
        // becomes the cover. If several are passed, the last one ends up first and its thumb wins.
        // Other items keep their order.
        if (mShareData.type == 4) { //视频
            if (getIntent().hasExtra("act_item_media_list")) {
                ArrayList<LocalMedia> dataMedias = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("act_item_media_list");
                for (int i = 0; i < dataMedias.size(); i++) {
                    LocalMedia itemMedia = dataMedias.get(i);
                    itemMedia.setIs_photograph(is_photograph);
                    if (itemMedia.getType() == 1) {
                        if (selectMedia.size() > 0) {
                            selectMedia.add(0, itemMedia);
                        } else {
                            selectMedia.add(itemMedia);
                        }
                        mShareData.videoImg = itemMedia.getVideoThumb();

                    } else {
                        selectMedia.add(itemMedia);
                    }
                }
            } else {
                // Cover lookup tries "videoImg" first, then "videoThumbImg". A local path whose
                // file is missing is cleared, while http paths are kept unchecked.
                if (TextUtils.isEmpty(mShareData.videoImg)) {//视频封面兼容
                    String videoImg = getIntent().getStringExtra("videoImg");
                    if (videoImg == null) {
                        videoImg = getIntent().getStringExtra("videoThumbImg");
                    }
                    String path = videoImg == null ? "" : PreviewUtils.getPath(videoImg);//获取封面本地
                    if (!TextUtils.isEmpty(path)) {
                        if (!path.startsWith("http") && !(new File(path).exists())) {
                            path = "";
                        }
                    }
                    mShareData.videoImg = path;
                }
                // The video entry is always first, followed by the selected images.
                selectMedia.add(Utils.createLocalMedialVideo(mShareData.videoURL, mShareData.videoImg, mShareData.duration, is_photograph));
                //将已选中的图片转为本地图片对象 添加到mSelectMedia
                addSelectMediaBySelectImages(is_photograph);

            }

        } else if (mShareData.type == 1) {
            String imgRealPath = "";
            if (mShareData.goods_imgs_source.size() > 0) {
                imgRealPath = mShareData.goods_imgs_source.get(0);
            }
            // The first source image is the cover. If there is none, the existing videoImg is
            // kept; otherwise videoImg is overwritten, possibly with an empty string.
            if (TextUtils.isEmpty(imgRealPath) && !TextUtils.isEmpty(mShareData.videoImg)) {
                imgRealPath = mShareData.videoImg;
            } else {
                mShareData.videoImg = imgRealPath;
            }
            LocalMedia videoLocalMedia = Utils.createLocalMedialVideo(mShareData.videoURL, imgRealPath, mShareData.duration, is_photograph);
            if (getIntent().hasExtra("act_item_media_list")) {
                ArrayList<LocalMedia> dataMedias = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("act_item_media_list");
                // Only the uri of the first passed media is taken. A null or empty first entry
                // leaves the uri unset.
                if (dataMedias.size() > 0) {
                    LocalMedia localMedia = dataMedias.get(0);
                    if (localMedia != null) {
                        videoLocalMedia.setUri(localMedia.getUri());//替换视频接口需要用到uri 移动端上传视频时需要用到path
                    }
                }
            }
            selectMedia.add(videoLocalMedia);
        } else {
            if (getIntent().hasExtra("act_item_media_list")) {
                ArrayList<LocalMedia> dataMedias = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("act_item_media_list");
                // A null or empty media list falls back to the selected image paths.
                if (dataMedias == null || dataMedias.isEmpty()) {
                    //重新选图 合并
                    addSelectMediaBySelectImages(is_photograph);
                } else {
                    for (LocalMedia localMedia : dataMedias) {
                        selectMedia.add(Utils.createReplaceableMedialImg(localMedia.getRealPath(), mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph, localMedia.getNum(), localMedia.getUri()));
                    }
                }

            } else {
                //重新选图 合并
                addSelectMediaBySelectImages(is_photograph);

            }

        }
        initSourceList();
        fetchGoodsConfigEntry();
        // The backup is taken after all setup. It is passed along with the current data when
        // sharing, unless notCloneToBak is set.
        if (!mIntentData.notCloneToBak) {
            mShareDataBak = ShareData.clone(mShareData);
        }
    }

    /**
     * 将已选中的图片转为本地图片对象 添加到mSelectMedia
     */
    private void addSelectMediaBySelectImages(boolean is_photograph) {
        for (int i = 0; i < mShareData.mSelectedImg.size(); i++) {
            LocalMedia localMedia = Utils.createReplaceableMedialImg(mShareData.mSelectedImg.get(i), mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph);
            selectMedia.add(localMedia);
        }
    }

    private boolean isFromTempFile() {
        if (!TextUtils.isEmpty(mShareData.add_img_method)) {
            // True only for that add method, and only if a selected image (types 0 and 4) or the
            // video URL (type 1) lies under the downloadWSXC app dir. Other types always return
            // false.
            if (mShareData.add_img_method.equals("其他应用分享到微购相册") && mShareData.mSelectedImg != null && mShareData.mSelectedImg.size() > 0) {
                if (mShareData.type == 0 || mShareData.type == 4) {
                    for (int i = 0; i < mShareData.mSelectedImg.size(); i++) {
                        if (mShareData.mSelectedImg.get(i).contains(FileUtil.getAppDir(DirType.downloadWSXC))) {
                            return true;
                        }
                    }
                } else if (mShareData.type == 1) {
                    return mShareData.videoURL.contains(FileUtil.getAppDir(DirType.downloadWSXC));
                }
            }
        }
        return false;
    }


}
