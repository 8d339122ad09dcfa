/*
 * Shows a shared goods item's text and media as a selectable list, and shares the chosen text
 * together with up to nine images or a single video. Input arrives as JSON extras written by
 * intentMe; when no detail JSON is supplied, the media list is fetched from the server instead.
 * getShareDataList builds the rows and may preselect items, and the selection handlers keep the
 * per-item select flags, the three selection holders and the bottom bar in agreement. A share
 * click builds shareData from the selection, and doShareByType and dealShareTypeConfirm then post
 * codes to MyHandler, whose cases chain downloading, saving, cover uploading and the final share.
 * setShared marks the shared items and clears the selection; the bus observer and notification
 * subscribers are registered in onContentCreate and removed in onDestroy.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.base.RecommendShare;
import com.draterex.dragon.adapter.ShareGoodsDetailAdapter;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.bean.ShareGoodsDetail;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.common.share.antifold.AntiFoldUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.userProvider.AddToAlbumStatus;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.draterex.dragon.viewmodel.share.ShareOption;
import com.draterex.dragon.viewmodel.share.SharePanelViewModel;
import com.draterex.dragon.widget.TextPreviewDialog;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wguser.WgUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 分享货品详情页面
 */
public class ShareGoodsDetailActivity extends BaseTitleActivity {

    /**
     * Backup share data handed to Utils.shareToWechatFriendsAndSave; getShareBean reloads it from
     * the "share_data_bak" preference, or points it at shareData itself when that preference is
     * empty.
     */
    private ShareData mBackShareData;
    /**
     * Share panel opened by the non-102 path of clickShare; shareDialogDismiss closes it and nulls
     * it, but only while it is showing.
     */
    private BaseDialog shareDialog;
    /**
     * Goods parsed from the "mShareData" extra. It serves as the template cloned into shareData on
     * every share, and its hasSave flag decides whether the save callback shares directly or goes
     * through the save-and-share utility.
     */
    private ShareData mGoodsData;
    /**
     * Rows backing the adapter. A row with itemType 0 is a text row whose description is its text;
     * a row with itemType 1 is a media group holding consecutive media details. The adapter keeps
     * this same list instance, so it is mutated and never reassigned.
     */
    private List<ShareGoodsDetail> shareDataList;
    private ShareGoodsDetailAdapter shareAdapter;
    /**
     * Every image detail in server order, used to locate the preview start index and as the
     * denominator of the share counter.
     */
    private List<DetailBean.CommodityDetail> imgList;
    /**
     * Every non-image, non-text detail in server order, used for video preview indexing and for
     * the single-video preselection rule.
     */
    private List<DetailBean.CommodityDetail> videoList;
    private TextView tvCircle;
    private TextView tvShare;
    private LinearLayout llBottom;
    /**
     * Selected images in tap order; an image's position here plus one is the number shown on it.
     * refreshSelectList may replace this instance with the list delivered by the
     * "select_goods_detail" event.
     */
    private List<DetailBean.CommodityDetail> selectImgList;
    private List<DetailBean.CommodityDetail> selectVideoList;
    /**
     * The one selected text row, or null when no text is selected; getShareBean copies its
     * description into the share title.
     */
    private ShareGoodsDetail selectText;
    /**
     * Rebuilt by getShareBean on every share click. The handler cases, the upload listener and the
     * subscribers all read it, so it must exist before any of them run.
     */
    private ShareData shareData;
    /**
     * Set to 1 when images were last previewed and 2 for videos; refreshSelectList uses it to
     * decide which selection list the returned list replaces.
     */
    private int previewType;
    private MaterialDialog mGotoWxDlg;
    /**
     * Created in initData and used as the target of every step of the share pipeline, including
     * the timeout message sent from a background thread.
     */
    private MyHandler mHandler;
    private VipObject mVipObject;
    /**
     * Share target code. The bottom buttons set it to 102 or 0 before a click, and doShareByType
     * overwrites it with the code picked on the panel.
     */
    private int mShareType;
    /**
     * Download results for the current share run; handler case 102 replaces it with a fresh map
     * before each download, and it is then passed to the save and share utilities.
     */
    private Map<String, String> downImgHashMap;

    /**
     * Serializes both objects to JSON strings so they travel as plain extras; a null argument
     * becomes an empty string, which initData treats as absent. A missing detail makes the screen
     * fetch the media from the server using the goods' item and album ids.
     */
    public static void intentMe(Context context, ShareData shareData, DetailBean detailBean) {
        Intent intent = new Intent();
        intent.setClass(context, ShareGoodsDetailActivity.class);

        intent.putExtra("mShareData", shareData != null ? JSON.toJSONString(shareData) : "");
        intent.putExtra("detailData", detailBean != null ? JSON.toJSONString(detailBean) : "");
        context.startActivity(intent);
    }


    /**
     * The delivered list replaces the image or the video selection depending on previewType, which
     * previewItemMedia set when the preview was opened.
     */
    @EventObserver(event = "select_goods_detail")
    public void setSelectList(List<DetailBean.CommodityDetail> imgList) {
        refreshSelectList(imgList);
    }

    /**
     * clickable(true) is followed by setShared, which disables the buttons again once a share has
     * been built; only while shareData is still null do the buttons stay enabled.
     */
    @EventObserver(event = "reset_menu_enable")
    public void resetMenuEnable() {
        clickable(true);
        setShared();
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_share_goods_detail;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    /**
     * Each lifecycle hook here only wraps the superclass call with the page-trace begin and end
     * markers of the launch and page monitoring SDKs, passing the flags as given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * The bus observer is registered first so selection events are not missed. initView must run
     * before initData, because initData adds rows to the adapter's list and getShareDataList
     * touches the buttons that initView looks up. Both subscriptions are undone in onDestroy.
     */
    @Override
    protected void onContentCreate(Bundle savedInstanceState, View savedViewState) {
        WgBus.registerObserver(this);
        setBgColor(getResources().getColor(R.color.white), getResources().getColor(R.color._EFEFF4));
        icon_back.setBackgroundColor(getResources().getColor(R.color.white));
        setTitleText("分享详情");
        enableBack(true);
        initView();
        initData();
        NotificationCenter.defaultCenter().subscriber(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().subscriber("getvipobject", mGetVipObjSubscriber);
    }

    /**
     * Creates every list before the adapter is built, because the adapter captures the
     * shareDataList instance and later code only adds to it and calls notifyDataSetChanged.
     */
    private void initView() {
        RecyclerView rvDetail = (RecyclerView) findViewById(R.id.rv_detail);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvCircle = (TextView) findViewById(R.id.tv_circle);
        tvShare = (TextView) findViewById(R.id.tv_share);
        // The circle button fixes share type 102 so clickShare takes the direct path without a
        // panel; the share button sets 0, which makes clickShare open the share-select panel.
        tvCircle.setOnClickListener(v -> {
            mShareType = 102;
            clickShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvShare.setOnClickListener(v -> {
            mShareType = 0;
            clickShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        shareDataList = new ArrayList<>();
        imgList = new ArrayList<>();
        videoList = new ArrayList<>();
        selectImgList = new ArrayList<>();
        selectVideoList = new ArrayList<>();

        shareAdapter = new ShareGoodsDetailAdapter(shareDataList);
        rvDetail.setLayoutManager(new LinearLayoutManager(mContext));
        rvDetail.setAdapter(shareAdapter);

        // Tapping a row's check area toggles that text selection, while tapping the text itself
        // opens a dialog showing the full description.
        shareAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.ll_check) {
                selectItemText(position);
            } else if (id == R.id.tv_text) {
                new TextPreviewDialog(mContext, shareDataList.get(position).getDescription()).show();
            }
        });

        // A thumbnail tap toggles that item's selection and a preview tap opens the preview
        // screen; both pass the row position and the position within its media group.
        shareAdapter.setOnItemMediaClickListener(new ShareGoodsDetailAdapter.OnItemMediaClickListener() {
            @Override
            public void onItemMediaClick(int parentPos, int childPos) {
                selectItemMedia(parentPos, childPos);
            }

            @Override
            public void onItemMediaPreview(int parentPos, int childPos) {
                previewItemMedia(parentPos, childPos);
            }
        });
    }

    /**
     * With no intent it returns before creating mHandler, so nothing is loaded. The goods title,
     * when present, is added first so it becomes the top text row above all fetched content; if
     * both extras are empty the list stays empty.
     */
    private void initData() {
        if (getIntent() == null)
            return;
        mHandler = new MyHandler(ShareGoodsDetailActivity.this);
        String shareData = getIntent().getStringExtra("mShareData");
        if (!TextUtils.isEmpty(shareData)) {
            mGoodsData = GsonUtils.parseJSON(shareData, ShareData.class);
            // A freshly opened screen starts unsaved, so the first save callback routes through
            // the save-and-share utility instead of calling share directly.
            mGoodsData.hasSave = false;
        }

        if (mGoodsData != null && !TextUtils.isEmpty(mGoodsData.title)) {
            ShareGoodsDetail shareGoodsDetail = new ShareGoodsDetail();
            shareGoodsDetail.setDescription(mGoodsData.title);
            shareGoodsDetail.setItemType(0);
            shareDataList.add(shareGoodsDetail);
        }

        String detailData = getIntent().getStringExtra("detailData");
        if (!TextUtils.isEmpty(detailData)) {
            DetailBean detailBean = GsonUtils.parseJSON(detailData, DetailBean.class);
            getShareDataList(detailBean);
        } else {
            if (mGoodsData != null) {
                getCommodityDetail(mGoodsData.item_id, mGoodsData.album_id);
            }
        }

    }

    /**
     * Fast repeated taps are ignored, and nothing happens until storage permission is granted. On
     * a grant, shareData is rebuilt from the current selection and given panel type 5. Type 102 is
     * marked as a fast share: goods from the share activity go through Utils.doRecommonShare,
     * while all other goods drive SharePanelViewModel directly with a synthetic circle item,
     * skipping the panel. Any other type opens the share-select panel, and both routes come back
     * through doShareByType.
     */
    private void clickShare() {
        if (Utils.isFastDoubleClick())
            return;
        StorePermissionDialog.createAndShow(this, (granted, permission) -> {
            if (granted) {
                getShareBean();
                shareData.panelType = 5;
                if (mShareType == 102) {
                    shareData.isFastShare = true;
                    if (mGoodsData.mIsFromShareActivity) {
                        Utils.doRecommonShare(mShareType, shareData, this, (shareType, shareData) -> doShareByType(shareType));
                    } else {
                        // The marking-switch settings are optional; when the preference is empty,
                        // the value cloned from the goods is kept.
                        String json = PrefsUtils.loadPrefString(mContext, Constants.SHARE_MARKING_ITEM, "");
                        if (!TextUtils.isEmpty(json)) {
                            MarkingSwitchItemBean jsContents = JSON.parseObject(json, MarkingSwitchItemBean.class);
                            shareData.switchItemBean = jsContents;
                        }
                        // isImg is true only for share type 0, which getShareBean assigns whenever
                        // at least one image is selected.
                        ShareOption option = new ShareOption.Builder()
                                .setContext(mContext)
                                .setData(JSON.toJSONString(shareData))
                                .setHandler(mHandler)
                                .setInterceptDefaultEvent(mGoodsData.mIsFromShareActivity)
                                .isImg(shareData.type == 0)
                                .setNeedEdit(false)
                                .setExceptItem(null)
                                .setPanelData(shareData)
                                .build();
                        AppShareBean appShareBean = new AppShareBean(R.drawable.wx_circle, DragonApplication.getInstance().getString(R.string.share_cricle), 102, 2);
                        SharePanelViewModel sharePanelViewModel = new SharePanelViewModel(option);
                        sharePanelViewModel.handleShareItemClick(appShareBean, shareData, this);
                    }

                } else {
                    shareDialog = Utils.showShareSelectDlg(this, mHandler,
                            mGoodsData.mIsFromShareActivity, shareData.type == 0, (shareType, shareData) -> doShareByType(shareType),
                            false, shareData, null);
                    if (shareDialog != null) {
                        shareDialog.showSharePanelCustomWidth();
                    }
                }
            } else {
                ToastUtils.showShort("请先申请存储权限");
            }
        });
    }


    //获取商品图片
    private void getCommodityDetail(String itemId, String albumId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("albumId", albumId);
        FormBody.Builder formBody = new FormBody.Builder();
        for (String key : params.keySet()) {
            formBody.add(key, String.valueOf(params.get(key)));
        }
        FormBody requestBody = formBody.build();
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getCommodityDetail(requestBody), ShareGoodsDetailActivity.this, new HttpObserver<JSONObject>("/commodity/api/v1/commodityDetail/queryOne") {
            @Override
            protected void onSuccess(JSONObject baseBean) {
                try {
                    if (baseBean.getInt("errcode") == 0 && baseBean.has("result")) {
                        DetailBean detailBean = GsonUtils.parseJSON(baseBean.getJSONObject("result").toString(), DetailBean.class);
                        getShareDataList(detailBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }


    /**
     * Copies the details, then walks them in server order. Type 3 details become text rows; every
     * other detail goes into imgList (type 1) or videoList (anything else) and joins a media
     * group. Afterward it preselects a default selection when the media fits the sharing limits,
     * and it refreshes the view only when at least one detail arrived.
     */
    private void getShareDataList(DetailBean detailBean) {
        List<DetailBean.CommodityDetail> commodityDetailList = new ArrayList<>();
        if (detailBean != null && detailBean.getCommodityDetailList() != null && detailBean.getCommodityDetailList().size() > 0) {
            commodityDetailList.addAll(detailBean.getCommodityDetailList());
        }

        if (commodityDetailList.size() > 0) {

            for (int i = 0; i < commodityDetailList.size(); i++) {
                // Each text detail becomes its own row, which also ends the current media group,
                // so the next media item starts a new one.
                if (commodityDetailList.get(i).getResourceType() == 3) {
                    ShareGoodsDetail shareGoodsDetail = new ShareGoodsDetail();
                    shareGoodsDetail.setDescription(commodityDetailList.get(i).getDescription());
                    shareGoodsDetail.setItemType(0);
                    shareDataList.add(shareGoodsDetail);
                } else {
                    DetailBean.CommodityDetail commodityDetail = commodityDetailList.get(i);
                    if (commodityDetail.getResourceType() == 1) {
                        if (!TextUtils.isEmpty(commodityDetail.getDescription())) {
                            // The exact query "?w=640&h=640" is removed before
                            // PreviewUtils.getPath resolves the URL; for example
                            // "a.jpg?w=640&h=640" is resolved as "a.jpg". Other URLs are passed to
                            // getPath whole, and the resolved path replaces the description that
                            // later code matches on.
                            String url = commodityDetail.getDescription().contains("?w=640&h=640") ? PreviewUtils.getPath(commodityDetail.getDescription().replace("?w=640&h=640", "")) : PreviewUtils.getPath(commodityDetail.getDescription());
                            commodityDetail.setDescription(url);
                        }

                        imgList.add(commodityDetail);
                    } else {
                        if (!TextUtils.isEmpty(commodityDetail.getVideoCoverUrl())) {
                            // Video covers get the same treatment, with the resolved path written
                            // back as the cover URL.
                            String url = commodityDetail.getVideoCoverUrl().contains("?w=640&h=640") ? PreviewUtils.getPath(commodityDetail.getVideoCoverUrl().replace("?w=640&h=640", "")) : PreviewUtils.getPath(commodityDetail.getVideoCoverUrl());
                            commodityDetail.setVideoCoverUrl(url);
                        }

                        videoList.add(commodityDetail);
                    }
                    // 与上一条媒体项合并到同一组，否则新建一组
                    if (i == 0 || shareDataList.get(shareDataList.size() - 1).getItemType() == 0) {
                        // Trace with a title and details [text, img, img, video, text, img]: the
                        // rows become title, text, group[img, img, video], text, group[img]. The i
                        // == 0 test also covers an empty row list, where size() - 1 would be -1;
                        // for i > 0 the previous iteration always added or extended a row, so the
                        // list is non-empty.
                        List<DetailBean.CommodityDetail> commodityList = new ArrayList<>();
                        commodityList.add(commodityDetail);
                        ShareGoodsDetail shareGoodsDetail = new ShareGoodsDetail();
                        shareGoodsDetail.setDetailList(commodityList);
                        shareGoodsDetail.setItemType(1);
                        shareDataList.add(shareGoodsDetail);
                    } else {
                        shareDataList.get(shareDataList.size() - 1).getDetailList().add(commodityDetail);
                    }
                }
            }


            // With one to nine images, every image is selected and numbered in list order, every
            // video is set to state 2 so it cannot be picked, and the first row without media (the
            // title row if present) becomes the selected text. For three images the button reads
            // "一键分享(3/3)".
            if (imgList.size() > 0 && imgList.size() <= 9) {
                clickable(true);
                boolean hasSelectText = false;
                for (ShareGoodsDetail shareGoodsDetail : shareDataList) {
                    if (shareGoodsDetail.getDetailList() != null && shareGoodsDetail.getDetailList().size() > 0) {

                        for (DetailBean.CommodityDetail commodityDetail : shareGoodsDetail.getDetailList()) {
                            if (commodityDetail.getResourceType() == 1) {
                                commodityDetail.setSelect(1);
                                selectImgList.add(commodityDetail);
                                commodityDetail.setSelectNum(selectImgList.size());
                            } else {
                                commodityDetail.setSelect(2);
                            }
                        }
                    } else {
                        if (!hasSelectText) {
                            selectText = shareGoodsDetail;
                            shareGoodsDetail.setSelect(1);
                            hasSelectText = true;
                        }
                    }
                }

                tvShare.setText(String.format("一键分享(%s/%s)", selectImgList.size(), selectImgList.size()));
            }

            // With no images and exactly one video, that video is selected, other media is set to
            // state 2, and the first text row is selected. With more than nine images, or with
            // several videos, nothing is preselected.
            boolean hasSelectText = false;
            if (imgList.size() == 0 && videoList.size() == 1) {
                clickable(true);
                for (ShareGoodsDetail shareGoodsDetail : shareDataList) {
                    if (shareGoodsDetail.getDetailList() != null && shareGoodsDetail.getDetailList().size() > 0) {
                        for (DetailBean.CommodityDetail commodityDetail : shareGoodsDetail.getDetailList()) {
                            if (commodityDetail.getResourceType() == 2) {
                                commodityDetail.setSelect(1);
                                selectVideoList.add(commodityDetail);
                            } else {
                                commodityDetail.setSelect(2);
                            }
                        }
                    } else {
                        if (!hasSelectText) {
                            selectText = shareGoodsDetail;
                            shareGoodsDetail.setSelect(1);
                            hasSelectText = true;
                        }
                    }
                }
                tvShare.setText("一键分享");
            }

            shareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enables or disables both share buttons together and shows the bottom bar at full opacity or
     * dimmed to 40%.
     */
    private void clickable(boolean clickable) {
        tvCircle.setEnabled(clickable);
        tvShare.setEnabled(clickable);
        llBottom.setAlpha(clickable ? 1 : 0.4F);
    }

    /**
     * State 2 marks a blocked item, and tapping one only shows a toast: an image is blocked either
     * because nine images are already picked or because a video is selected, and a video is
     * blocked either because images are selected or because another video is. Items are matched by
     * their description URL, so entries sharing a URL behave as one.
     */
    private void selectItemMedia(int selectPosition, int childPosition) {
        DetailBean.CommodityDetail dataInfo = shareDataList.get(selectPosition).getDetailList().get(childPosition);
        if (dataInfo.getSelect() == 2) {
            if (dataInfo.getResourceType() == 1) {
                ToastUtils.showShort(selectImgList.size() > 0 ? "最多选择9张图片哦～" : "已选视频不能再选图片哦～");
            } else {
                ToastUtils.showShort(selectImgList.size() > 0 ? "已选图片不能再选视频哦～" : "最多只能选择1个视频哦～");
            }
            return;
        }

        if (dataInfo.getResourceType() == 2) {
            // Selecting or deselecting a video always drops any image selection, since images and
            // a video cannot be shared together.
            selectImgList.clear();
            switch (dataInfo.getSelect()) {
                case 0:
                    selectVideoList.add(dataInfo);
                    dataInfo.setSelect(1);
                    break;
                case 1:
                    selectVideoList.clear();
                    dataInfo.setSelect(0);
                    break;
            }
            // Example: selecting video V gives it state 1 and every other media item state 2;
            // deselecting V returns all of them to 0.
            int nextstate = dataInfo.getSelect() == 1 ? 2 : 0;
            for (ShareGoodsDetail shareGoodsDetail : shareDataList) {
                if (shareGoodsDetail.getDetailList() != null && shareGoodsDetail.getDetailList().size() > 0) {
                    for (DetailBean.CommodityDetail commodityDetail : shareGoodsDetail.getDetailList()) {
                        if (!commodityDetail.getDescription().equals(dataInfo.getDescription()))
                            commodityDetail.setSelect(nextstate);
                    }
                }
            }
        } else {
            // Image taps drop any selected video. Selection is capped at nine, and a tenth tap
            // only shows the limit toast.
            selectVideoList.clear();
            switch (dataInfo.getSelect()) {
                case 0:
                    if (selectImgList.size() < 9) {
                        dataInfo.setSelect(1);
                        selectImgList.add(dataInfo);
                    } else {
                        ToastUtils.showShort("最多选择9张图片哦～");
                    }

                    break;
                case 1:
                    dataInfo.setSelect(0);
                    selectImgList.remove(dataInfo);
                    break;
            }
            // Re-derives every state after an image toggle. With no images selected, everything
            // returns to 0. With nine selected, every unselected item becomes 2. Videos become 2
            // while any image is selected, and other images keep their current state. Numbers then
            // follow list order: selecting A, B and C and then deselecting B renumbers C to 2.
            for (ShareGoodsDetail shareGoodsDetail : shareDataList) {
                if (shareGoodsDetail.getDetailList() != null && shareGoodsDetail.getDetailList().size() > 0) {
                    for (DetailBean.CommodityDetail commodityDetail : shareGoodsDetail.getDetailList()) {

                        if (selectImgList.size() == 0) {
                            commodityDetail.setSelect(0);
                        } else if (selectImgList.size() >= 9 || commodityDetail.getResourceType() == 2) {
                            commodityDetail.setSelect(commodityDetail.getSelect() == 1 ? 1 : 2);
                        }

                        if (selectImgList.size() > 0) {
                            for (int i = 0; i < selectImgList.size(); i++) {
                                if (commodityDetail.getDescription().equals(selectImgList.get(i).getDescription())) {
                                    commodityDetail.setSelectNum(i + 1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        shareAdapter.notifyDataSetChanged();
        refreshShareStatus();
    }

    /**
     * Opens the preview at the tapped item's index in imgList or videoList, found by description
     * and falling back to 0. The full list of that kind is passed along with the selection of the
     * same kind first and the other kind second, and previewType records which kind the returned
     * selection belongs to.
     */
    private void previewItemMedia(int selectPosition, int childPosition) {
        DetailBean.CommodityDetail dataInfo = shareDataList.get(selectPosition).getDetailList().get(childPosition);

        if (dataInfo.getResourceType() == 1) {
            int positon = 0;
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i).getDescription().equals(dataInfo.getDescription())) {
                    positon = i;
                    break;
                }
            }
            previewType = 1;
            ShareDetailPreviewActivity.intentMe(mContext, false, positon, imgList, selectImgList, selectVideoList);
        } else if (dataInfo.getResourceType() == 2) {
            int positon = 0;
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getDescription().equals(dataInfo.getDescription())) {
                    positon = i;
                    break;
                }
            }
            previewType = 2;
            ShareDetailPreviewActivity.intentMe(mContext, false, positon, videoList, selectVideoList, selectImgList);

        }

    }


    /**
     * Toggles the tapped text row, then clears every other row whose non-empty description
     * differs. As a result, at most one distinct text is selected, and media group rows, which
     * carry no description, are left untouched.
     */
    private void selectItemText(int selectPosition) {
        ShareGoodsDetail dataInfo = shareDataList.get(selectPosition);
        if (dataInfo.getSelect() == 1) {
            selectText = null;
            dataInfo.setSelect(0);
        } else {
            selectText = dataInfo;
            dataInfo.setSelect(1);
        }


        for (ShareGoodsDetail shareGoodsDetail : shareDataList) {
            if (!TextUtils.isEmpty(shareGoodsDetail.getDescription()) && !shareGoodsDetail.getDescription().equals(dataInfo.getDescription()))
                shareGoodsDetail.setSelect(0);
        }
        shareAdapter.notifyDataSetChanged();
        refreshShareStatus();
    }


    /**
     * Adopts the returned list and then recomputes every media state from scratch. When images are
     * selected, videos get 2 and each image gets 1 with its position number if it is in the list,
     * or otherwise 0 (2 once nine are picked). When only a video is selected, the matching video
     * gets 1 and the rest get 2; with nothing selected, all states and numbers reset. Example: a
     * returned list [X, Y] numbers X as 1 and Y as 2.
     */
    private void refreshSelectList(List<DetailBean.CommodityDetail> selectList) {
        switch (previewType) {
            case 1:
                selectImgList = selectList;
                break;
            case 2:
                selectVideoList = selectList;
                break;
        }

        for (ShareGoodsDetail shareGoodsDetail : shareDataList) {
            if (shareGoodsDetail.getDetailList() != null && shareGoodsDetail.getDetailList().size() > 0) {
                for (DetailBean.CommodityDetail commodityDetail : shareGoodsDetail.getDetailList()) {
                    if (selectImgList.size() > 0) {
                        if (commodityDetail.getResourceType() == 2) {
                            commodityDetail.setSelect(2);
                        } else {
                            commodityDetail.setSelect(selectImgList.size() < 9 ? 0 : 2);
                            commodityDetail.setSelectNum(0);

                            for (int i = 0; i < selectImgList.size(); i++) {
                                if (commodityDetail.getDescription().equals(selectImgList.get(i).getDescription())) {
                                    commodityDetail.setSelectNum(i + 1);
                                    commodityDetail.setSelect(1);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (selectVideoList.size() > 0) {
                            if (commodityDetail.getResourceType() == 2 && commodityDetail.getDescription().equals(selectVideoList.get(0).getDescription())) {
                                commodityDetail.setSelect(1);
                            } else {
                                commodityDetail.setSelect(2);
                            }
                        } else {
                            commodityDetail.setSelect(0);
                            commodityDetail.setSelectNum(0);
                        }
                    }
                }
            }
        }
        shareAdapter.notifyDataSetChanged();
        refreshShareStatus();

    }

    /**
     * Sharing is possible once any text, image or video is selected. The counter divides by the
     * smaller of the image count and nine, so 4 picked out of 12 images reads "一键分享(4/9)".
     */
    private void refreshShareStatus() {
        if (selectImgList.size() > 0 || selectVideoList.size() != 0 || selectText != null) {
            llBottom.setAlpha(1);
            tvCircle.setEnabled(true);
            tvShare.setEnabled(true);
            if (selectImgList.size() > 0)
                tvShare.setText(String.format("一键分享(%s/%s)", selectImgList.size(), Math.min(imgList.size(), 9)));
            else
                tvShare.setText("一键分享");
        } else {
            llBottom.setAlpha(0.4F);
            tvCircle.setEnabled(false);
            tvShare.setEnabled(false);
            tvShare.setText("一键分享");
        }
    }

    /**
     * Runs after a share and does nothing if no share was ever built. It resets every select state
     * and number, sets the shared flag on the media and text that were selected, then clears the
     * selection and disables the buttons. This method only ever sets shared flags to true, so they
     * accumulate across shares.
     */
    private void setShared() {
        if (shareData == null)
            return;
        for (ShareGoodsDetail shareGoodsDetail : shareDataList) {
            shareGoodsDetail.setSelect(0);
            if (shareGoodsDetail.getDetailList() != null && shareGoodsDetail.getDetailList().size() > 0) {
                for (DetailBean.CommodityDetail commodityDetail : shareGoodsDetail.getDetailList()) {
                    commodityDetail.setSelect(0);
                    commodityDetail.setSelectNum(0);
                    if (commodityDetail.getResourceType() == 2) {
                        for (int i = 0; i < selectVideoList.size(); i++) {
                            if (commodityDetail.getDescription().equals(selectVideoList.get(i).getDescription())) {
                                commodityDetail.setShared(true);
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < selectImgList.size(); i++) {
                            if (commodityDetail.getDescription().equals(selectImgList.get(i).getDescription())) {
                                commodityDetail.setShared(true);
                                break;
                            }
                        }
                    }
                }
            } else {
                if (selectText != null && shareGoodsDetail.getDescription().equals(selectText.getDescription())) {
                    shareGoodsDetail.setShared(true);
                }
            }
        }


        shareAdapter.notifyDataSetChanged();
        // The selections are cleared only after the loop above, because the loop reads them to
        // decide which items get the shared flag.
        selectText = null;
        selectImgList.clear();
        selectVideoList.clear();
        tvShare.setText("一键分享");
        clickable(false);
    }


    @Override
    protected void goBack() {
        finish();
    }


    /**
     * Undoes the registrations made in onContentCreate and closes a showing share panel before the
     * window goes away.
     */
    @Override
    protected void onDestroy() {
        WgBus.unRegisterObserver(this);
        shareDialogDismiss();
        NotificationCenter.defaultCenter().unsubscribe(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("getvipobject", mGetVipObjSubscriber);
        Utils.releasePermissionCallback();
        super.onDestroy();
    }

    private void shareDialogDismiss() {
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }
    }

    /**
     * Clones the goods so per-share edits stay off the template; if cloning throws, shareData
     * becomes mGoodsData itself and later edits then change the goods too. The title and media
     * fields are cleared and then refilled from the selection. Text sets type 2, images override
     * that with type 0 while keeping the title, and otherwise a video sets type 1. Each media
     * reference prefers the media id and falls back to the description or cover URL.
     */
    private void getShareBean() {
        shareData = new ShareData();
        try {
            shareData = (ShareData) ShareData.clone(mGoodsData);
        } catch (Exception e) {
            shareData = mGoodsData;
        }
        shareData.title = "";
        shareData.mSelectedImg = new ArrayList<>();
        shareData.videoURL = "";
        shareData.videoImg = "";
        if (selectText != null) {
            shareData.type = 2;
            shareData.title = selectText.getDescription();
        }
        if (selectImgList.size() > 0) {
            shareData.type = 0;
            List<String> url = new ArrayList<>();
            for (DetailBean.CommodityDetail commodityDetail : selectImgList) {
                url.add(TextUtils.isEmpty(commodityDetail.getMediaId()) ? commodityDetail.getDescription() : commodityDetail.getMediaId());
            }
            shareData.mSelectedImg = url;
        } else if (selectVideoList.size() > 0) {
            shareData.type = 1;

            shareData.videoURL = TextUtils.isEmpty(selectVideoList.get(0).getMediaId()) ? selectVideoList.get(0).getDescription() : selectVideoList.get(0).getMediaId();

            shareData.videoImg = TextUtils.isEmpty(selectVideoList.get(0).getCoverMediaId()) ? selectVideoList.get(0).getVideoCoverUrl() : selectVideoList.get(0).getCoverMediaId();
            List<String> url = new ArrayList<>();
            // For a video share the selected image list holds just the cover, which is what the
            // upload step later checks and replaces.
            url.add(shareData.videoImg);
            shareData.mSelectedImg = url;
        }

        // When the preference is empty, the backup is the same object as shareData, not a copy.
        String backShareData = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "share_data_bak", "");
        if (TextUtils.isEmpty(backShareData)) {
            mBackShareData = shareData;
        } else {
            mBackShareData = GsonUtils.parseJSON(backShareData, ShareData.class);
        }
    }

    /**
     * Ignores fast repeats, announces the data change on the bus, caches the chosen type and
     * closes the panel. The steps after that run only for goods opened from the share activity.
     * Type 123 either shares a link directly for one's own album or saves through the album
     * function after a permission check; type 107 without the miniapp flag only saves; every other
     * type goes to dealShareTypeConfirm.
     */
    private void doShareByType(int shareType) {
        if (isFastDoubleClick())
            return;
        WgBus.post("update_change_share_data");
        mShareType = shareType;
        RecommendShare.getInstance().cacheShareType(mShareType);
        shareDialogDismiss();
        if (mGoodsData.mIsFromShareActivity) {
            if (mShareType == 123) {
                if (shareData.isMyAlbum) {
                    ShareH5LinkUtils.shareH5Link(mContext, shareData);
                } else {
                    if (ShareH5LinkUtils.checkH5LinkPermission(this)) {
                        showProgressDialog();
                        WgFileSave.saveAlbumFuncOnly(shareData, shareData.mJoinTheme);
                    }
                }

            } else if (mShareType == 107 && !shareData.miniapp_share) {
                WgFileSave.saveAlbumFuncOnly(shareData, shareData.mJoinTheme);
            } else {
                dealShareTypeConfirm();
            }
        }
    }

    /**
     * Turns the share type into handler messages. Most targets send 102 to start the download
     * pipeline. Many first require media via BaseShare.isMediaShare, or images via
     * isImageMediaShare for 134; when the check fails, they show a toast, hide the progress dialog
     * and suppress the closing copy message. shareName labels that copy message, and types 107 and
     * 151 both return early through the save-and-share utility called with type 107.
     */
    private void dealShareTypeConfirm() {
        boolean needShareMessage = true;
        String shareName = "";
        if (mShareType == 106) {
            mHandler.sendEmptyMessage(102);
        } else if (mShareType == 107) {
            Utils.shareToWechatFriendsAndSave(107, shareData, mBackShareData, shareData.mJoinTheme, null);
            return;
        } else if (mShareType == 151) {
            Utils.shareToWechatFriendsAndSave(107, shareData, mBackShareData, shareData.mJoinTheme, null);
            return;
        } else if (mShareType == 119) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.facebook);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 120) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.twitter);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 121) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.instagram);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 134) {
            if (BaseShare.isImageMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.douyin);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_only_pic));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 114) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.douyin);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 135) {
            mHandler.sendEmptyMessage(102);
        } else if (mShareType == 115) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.kuaishou);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 116) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.xianyu);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 117) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.xiaohongshu);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else if (mShareType == 118) {
            if (BaseShare.isMediaShare(shareData)) {
                shareName = DragonApplication.getInstance().getString(R.string.zhuanzhuan);
                mHandler.sendEmptyMessage(102);
            } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            }
        } else {
            // Types 102 and 124 with media copy the title first via message 101 unless
            // ServiceAppConfig.isWX665Down() is true. A single-video share without auto-selection
            // then needs a remote cover: an http cover goes straight to message 105, while a local
            // cover goes to 104 to be uploaded first; all other cases download through 102.
            if (mShareType == 102 || (mShareType == 124 && BaseShare.isMediaShare(shareData))) {
                if (!TextUtils.isEmpty(shareData.title) && !ServiceAppConfig.isWX665Down())
                    mHandler.sendEmptyMessage(101);

                //单视频分享则保存视频，否则保存图片
                if (shareData.type == 1 && !ServiceAppConfig.isUserAutoSelectVideo()) {
                    if (shareData.videoImg.startsWith("http")) {
                        mHandler.sendEmptyMessage(105);
                    } else {
                        mHandler.sendEmptyMessage(104);
                    }
                } else {
                    mHandler.sendEmptyMessage(102);
                }
            } else if (mShareType == 124) {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                hideProgressDialog();
                needShareMessage = false;
            } else if (mShareType == 100) {
                // Type 100 rejects shares of type 3 outright and needs its app installed for
                // anything else.
                if (shareData.type == 3) {
                    ToastUtils.showShort("暂不支持分享链接到微博");
                    needShareMessage = false;
                } else {
                    if (Utils.isInstallWeBo(getApplicationContext())) {
                        shareName = getResources().getString(R.string.share_weibo);
                        mHandler.sendEmptyMessage(102);
                    } else {
                        ToastUtils.showShort("请安装新浪微博APP");
                        needShareMessage = false;
                        hideProgressDialog();
                    }
                }
            } else if (mShareType == 101) {
                mHandler.sendEmptyMessage(102);
            } else if (mShareType == 111) {
                mHandler.sendEmptyMessage(102);
            } else if (mShareType == 113 || mShareType == 128 || mShareType == 129) {
                mHandler.sendEmptyMessage(102);
            } else if (mShareType == 112) {
                // Type 112 accepts only share types 0 and 4; every other type is refused with a
                // toast.
                if (shareData.type != 0 && shareData.type != 4) {
                    ToastUtils.showShort("拼图分享只支持图片");
                    needShareMessage = false;
                    hideProgressDialog();
                } else {
                    mHandler.sendEmptyMessage(102);
                }
            } else if (mShareType == 103) {
                // For type 103, the "switch_download_model" A/B flag picks between batch
                // downloading and the normal download pipeline.
                if (NodeConfig.getAbTestConfig("switch_download_model")) {
                    WgFileSave.batchDownload(shareData);
                } else {
                    mHandler.sendEmptyMessage(102);
                }
            }
        }
        shareDialogDismiss();

        // The closing copy message is skipped when the title is empty, for type 102 (which already
        // sent 101 above), and for type 3 on target 100, which was already refused with a toast.
        if (needShareMessage) {
            // 复制文案并提示
            if ((shareData.type != 3 || mShareType != 100)
                    && !TextUtils.isEmpty(shareData.title) && mShareType != 102) {
                Message msg = new Message();
                msg.obj = shareName;
                msg.what = 101;
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * A result key starting with "vimage", the prefix uploadVideoToQiniu assigns, becomes the
     * video cover as prefix plus key; once the cover is an http URL, message 105 resumes the
     * share. A failed upload hides the progress dialog and shows a toast, and doBeforeUpload
     * passes the path through unchanged.
     */
    private final UploadListener<String> mUploadListener = new UploadListener<String>() {
        @Override
        public void onUploadSuc(String file, String filePath, String result, String resultPrefix) {
            if (!TextUtils.isEmpty(result)) {
                if (result.startsWith("vimage")) {
                    shareData.videoImg = resultPrefix + result;
                }

                if (shareData.videoImg.startsWith("http")) {
                    mHandler.sendEmptyMessage(105);
                }
            }
        }

        @Override
        public void onStopUpload(String file, String filePath) {
        }

        @Override
        public void onUploadFailed(String file, String filePath, String errMsg) {
            hideProgressDialog();
            ToastUtils.showShort("上传失败!");
        }

        @Override
        public String doBeforeUpload(String file) {
            return file;
        }
    };

    private void uploadVideoToQiniu() {
        Random random = new Random();
        if (!shareData.videoImg.startsWith("http")) {
            String path = shareData.videoImg.replace("file://", "");
            String key = "vimage" + System.currentTimeMillis() + "_" + random.nextInt(100000);
            UploadTask task = UploadTask.create(path).setKey(key).setListener(mUploadListener).build();
            Uploader mUploader = new Uploader(false);
            mUploader.upload(task, false, true);
        }
    }

    /**
     * Built on the top activity rather than this one, and kept in a field so the button lambdas
     * can dismiss it. The positive button launches the hard-coded launcher component of another
     * app as a new task; the negative button only dismisses the dialog.
     */
    public void showGotoWx() {
        mGotoWxDlg = new MaterialDialog(BaseActivity.topActivity())
                .setTitle(R.string.wx_share_title)
                .setMessage(R.string.wx_share_content)
                .setPositiveButton(R.string.goto_wx, v -> {
                    mGotoWxDlg.dismiss();
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).setNegativeButton(R.string.cancel, v -> {
                    mGotoWxDlg.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        mGotoWxDlg.show();

    }

    /**
     * Images and text shared to 102 or 124, when word-to-picture is on, are first rendered into a
     * bitmap by AntiFoldHandler. Type 123 shares a link and marks the items shared at once.
     * Everything else goes through Utils.shareMultiImgCallBack, where only a success marks the
     * items shared. In each branch the progress dialog is hidden right after the call returns, not
     * from the callback.
     */
    private void share() {
        if (AntiFoldUtils.isWordToPic() && (mShareType == 102 || mShareType == 124) && shareData.type != 1) {
            AntiFoldHandler.getAntiFoldBitmap(this, shareData, bitmap -> {
                Utils.shareMultiImgCallBack(mShareType, shareData, downImgHashMap, false, isSuccess -> {
                    if (isSuccess) {
                        setShared();
                    }
                });
            });
            hideProgressDialog();
        } else {
            if (mShareType == 123) {
                hideProgressDialog();
                ShareH5LinkUtils.shareH5Link(mContext, shareData);
                setShared();
            } else {
                Utils.shareMultiImgCallBack(mShareType, shareData, downImgHashMap, false, isSuccess -> {
                    if (isSuccess) {
                        setShared();
                    }
                });
            }
            hideProgressDialog();
        }
    }

    /**
     * Holds the activity weakly and resolves it again for each message. 101 copies the title and
     * shows a hint, 102 starts a timeout thread and the download, 100 saves and then shares, 104
     * uploads a local video cover, 105 shares once the cover is remote, 103 reports a timeout, and
     * 300 marks the goods saved and the items shared.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivityReference;
        private Thread checkShareThread;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ShareGoodsDetailActivity activity = (ShareGoodsDetailActivity) mActivityReference.get();
            switch (msg.what) {
                case 300:
                    activity.mGoodsData.hasSave = true;
                    activity.clickable(true);
                    activity.setShared();
                    break;
                case 101: {
                    if (!TextUtils.isEmpty(activity.shareData.title)) {
                        Utils.copyText(activity.shareData.title);
                    }
                    // The copy hint is shown only when the accessibility setting is off; a
                    // non-empty app name in msg.obj picks the named hint, and any other value
                    // picks the generic one.
                    if (!Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
                        if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                            String appName = (String) msg.obj;
                            String content = DragonApplication.getInstance().getString(R.string.copy_text_tips, appName);
                            ToastUtils.showShort(content);
                        } else {
                            ToastUtils.showShort(R.string.copy_text_hint);
                        }
                    }
                    break;
                }
                case 102: {
                    activity.clickable(false);
                    // 超时未完成分享则提示网络异常
                    checkShareThread = new Thread(() -> {
                        // Video shares wait 60 seconds and the others wait 36 seconds before
                        // posting 103. If the thread is interrupted while sleeping, the catch
                        // block skips the 103 message. The thread reference is passed to
                        // Utils.saveImage in case 100.
                        int interval = activity.shareData.type == 1 ? 60000 : 36000;
                        try {
                            Thread.sleep(interval);
                            checkShareThread = null;
                            activity.mHandler.sendEmptyMessage(103);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    checkShareThread.start();
                    // A new map for each run keeps download results from an earlier share out of
                    // this one.
                    activity.downImgHashMap = new HashMap<>();
                    activity.showProgressDialog();
                    Utils.downloadImage(activity.shareData, activity.mHandler, activity.mShareType);
                    break;
                }
                case 100:
                    // saveImageFinish re-enables the buttons. It then calls share() if the goods
                    // are already saved. Otherwise it tries the save-and-share utility: on success
                    // the buttons stay disabled until a later event, and on failure the progress
                    // dialog is hidden and, for type 103, the dialog offering to open the other
                    // app is shown. end marks the goods saved and the items shared.
                    Utils.saveImage(activity, activity.shareData, activity.downImgHashMap, activity.mHandler, msg, activity.mShareType, checkShareThread, !activity.shareData.mIsFromShareActivity, new JavascriptHandler.CallBack() {
                        @Override
                        public void openWxDlg() {
                            activity.showGotoWx();
                        }

                        @Override
                        public void end() {
                            activity.mGoodsData.hasSave = true;
                            activity.hideProgressDialog();
                            activity.setShared();
                        }

                        @Override
                        public void saveImageFinish() {
                            super.saveImageFinish();
                            activity.clickable(true);
                            if (activity.mGoodsData.hasSave) {
                                activity.share();
                                return;
                            }
                            if (Utils.shareToWechatFriendsAndSave(activity.mShareType, activity.shareData, activity.mBackShareData, activity.shareData.mJoinTheme, activity.downImgHashMap)) {
                                activity.clickable(false);
                            } else {
                                activity.hideProgressDialog();
                                if (activity.mShareType == 103)
                                    activity.showGotoWx();
                            }
                        }

                    });
                    break;
                case 105:
                    // Same save-and-share call as in case 100; reached once the video cover is an
                    // http URL, either directly from dealShareTypeConfirm or after the upload
                    // listener.
                    if (Utils.shareToWechatFriendsAndSave(activity.mShareType, activity.shareData, activity.mBackShareData, activity.shareData.mJoinTheme, activity.downImgHashMap)) {
                        activity.clickable(false);
                    } else {
                        activity.hideProgressDialog();
                    }

                    break;
                case 103:
                    // Timeout: re-enables the buttons, hides the progress dialog and shows a
                    // network-problem toast.
                    activity.clickable(true);
                    activity.hideProgressDialog();
                    ToastUtils.showShort("网络信号不好，请稍候重试");
                    break;
                case 104:
                    activity.showProgressDialog();
                    activity.uploadVideoToQiniu();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Handles only action type 3 and re-enables the buttons first. On status 1 with a VIP object
     * it shows the VIP dialog; on status 1 without one it copies the saved album's ids, shop,
     * watermark and mini-program data into the goods and shareData, saves price and tags, sets the
     * "js_fetch_data" preference and shares. Any other status shows the error message, and the
     * progress dialog is hidden in all cases.
     */
    private Subscriber<AddToAlbumStatus> mAddToAlbumSubscriber = new Subscriber<AddToAlbumStatus>() {
        @Override
        public void onEvent(AddToAlbumStatus status) {
            if (status.mActionType != 3)
                return;
            clickable(true);
            if (status.mSubscriberStatus == 1) {
                if (status.mVipObject != null) {
                    VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>(ShareGoodsDetailActivity.this), shareData, status.mVipObject, 0, "send_image_text_window", null);
                    hideProgressDialog();
                } else {
                    mGoodsData.hasSave = true;
                    mGoodsData.item_id = status.mAlbumInfo.item_id;
                    mGoodsData.album_id = status.mAlbumInfo.album_id;
                    shareData.item_id = status.mAlbumInfo.item_id;
                    shareData.album_id = status.mAlbumInfo.album_id;
                    shareData.shopName = status.mAlbumInfo.shopName;
                    shareData.selfGoodsId = status.mAlbumInfo.selfGoodsId;
                    shareData.selfShopId = status.mAlbumInfo.selfShopId;
                    shareData.shopMinicode = status.mAlbumInfo.shopMiniCode;
                    shareData.digital_watermark = status.mAlbumInfo.digital_watermark;
                    shareData.addedWatermarks = status.mAlbumInfo.addedWatermarks;
                    shareData.isMyAlbum = status.mAlbumInfo.isMyAlbum;
                    // The link and the item mini code are overwritten only when the album supplies
                    // non-empty values, so existing values survive blanks.
                    if (!TextUtils.isEmpty(status.mAlbumInfo.minapp_link)) {
                        shareData.link = status.mAlbumInfo.minapp_link;
                    }
                    shareData.meMiniAppPath = status.mAlbumInfo.meMiniAppPath;
                    shareData.miniappPath = status.mAlbumInfo.miniappPath;
                    shareData.miniappName = status.mAlbumInfo.miniapp_name;
                    if (!TextUtils.isEmpty(status.mAlbumInfo.item_mini_code)) {
                        shareData.minicode = status.mAlbumInfo.item_mini_code;
                    }
                    if (!shareData.isMyAlbum && !TextUtils.isEmpty(status.mAlbumInfo.meMiniAppPath)) {
                        shareData.meMiniAppPath = status.mAlbumInfo.meMiniAppPath;
                    }
                    // Only the first watermark with type 6 gets the shop mini code as its content;
                    // any later type 6 entries keep their content.
                    if (shareData.watermark != null) {
                        for (int i = 0; i < shareData.watermark.size(); i++) {
                            if (shareData.watermark.get(i).type == 6) {
                                shareData.watermark.get(i).content = shareData.shopMinicode;
                                break;
                            }
                        }
                    }
                    WgFileSave.savePriceAndTags(status.mAlbumInfo);
                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                    share();
                }
            } else {
                ToastUtils.showShort(status.mErrMsg);
            }
            hideProgressDialog();
        }
    };

    /**
     * Shows the VIP dialog with the delivered VIP object, but only for users who are not VIP.
     */
    private TopicSubscriber<ServiceStatus> mGetVipObjSubscriber = (topic, status) -> {
        if (WgUser.isNotVip()) {
            VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>(ShareGoodsDetailActivity.this), shareData, status.mVipObject, 0, "send_image_text_window", null);
        }
    };
}
