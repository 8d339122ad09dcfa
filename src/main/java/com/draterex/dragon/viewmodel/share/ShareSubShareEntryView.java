/*
 * Builds a horizontally scrolling row of share-panel entries for the share data it is given,
 * chosen by panel type, share type, media counts and album ownership. The constructor sizes the
 * items, sets up the adapter and its listener, and fills the local entries at once. For some panel
 * types it also makes two network requests whose callbacks later add an advertisement entry and
 * channel banners to the front of the same list. The item listener binds each entry and sends each
 * click to one of several places: a mini-app link panel, a web view, a mini program, or the
 * caller's click listener.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.bean.AdsBean;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.bean.ShareBannerBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.common.share.antifold.UserInfoUtil;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wganalytics.UploadDataManager;
import com.elronor.wganalytics.UploadParams;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Displays share entries as fixed-size tiles; its item layout and click behaviour are supplied
 * through the base adapter's update listener.
 */
public class ShareSubShareEntryView extends RecyclerView {

    private final Context mContext;
    /**
     * Left padding of the row in pixels: 10dp converted for the current screen.
     */
    private int mItemMarginStart;
    /**
     * The single list of entries. It is handed to the adapter listener by reference, and both the
     * constructor and the network callbacks add to it.
     */
    private ArrayList<AppShareBean> mShareApps = new ArrayList<>();

    private RecyclerViewBaseAdapter mRecyclerViewBaseAdapter;
    /**
     * Binds rows and handles clicks; it must exist before initData runs, because initData and both
     * callbacks call setData on it.
     */
    private OnUpdateListViewUIListener<AppShareBean> mShareEntryListener;

    /**
     * Ad type for goods share panels. It is also the only type whose ad URL gets shop and goods
     * query parameters added.
     */
    private static final String ADS_TYPE_GOODS_SHARE = "9";
    private static final String ADS_TYPE_PERSONAL_SHARE = "11";
    /**
     * When true, initData skips the save, first-picture, jigsaw, poster, video-link and edit
     * entries.
     */
    private boolean onlyText = false;

    private int mImageCount;
    private int mVideoCount;
    /**
     * Tile width in pixels; notifyDataSetChanged may overwrite it, so each bind reads the current
     * value.
     */
    private int mItemWidth;
    private int mItemHeight;
    private final ShareData mShareData;
    private final ShareOption.SharePanelItemClickListener mClickListener;
    private final ShareOption.SharePanelDismissListener mDismissListener;

    /**
     * Label sent with advertisement click statistics. It is set only for panel types 1, 6, and 4
     * when hosted in HomeActivity; otherwise it stays null.
     */
    private String advertisementsType;
    /**
     * 广告banner
     */
    private ArrayList<AppShareBean> adList = new ArrayList<>();

    /**
     * Stores the inputs, then sizes the tiles so five fit across the dialog width minus 36dp, with
     * a minimum of 68dp. For example, at a density of 2 and a 720px dialog, (720 - 72) / 5 =
     * 129px, which is about 64dp, so the width becomes 136px.
     */
    public ShareSubShareEntryView(Context context, ShareData shareData, boolean isOnlyText, int imageCount,
                                  int videoCount, ShareOption.SharePanelItemClickListener shareItemClickListener,
                                  ShareOption.SharePanelDismissListener dismiss) {
        super(context);
        mContext = context;
        mShareData = shareData;
        onlyText = isOnlyText;
        mImageCount = imageCount;
        mVideoCount = videoCount;
        mClickListener = shareItemClickListener;
        mItemMarginStart = ScreenUtils.dip2px(context, 10);
        mItemWidth = (ScreenUtils.dialogCustomWidth(context) - ScreenUtils.dip2px(context, 36)) / 5;

        if (CommonUtils.px2dip(context, mItemWidth) < 68) {
            mItemWidth = CommonUtils.dip2px(context, 68);
        }

        mItemHeight = ScreenUtils.dip2px(context, 100);
        mDismissListener = dismiss;
        // initView must come first because initData uses the listener and adapter that initView
        // creates.
        initView();
        initData();
    }

    /**
     * Sets a horizontal, non-reversed layout and connects the adapter, whose rows are drawn by the
     * listener from getShareEntryListener.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                                                                    false);
        setLayoutManager(layoutManager);
        mShareEntryListener = getShareEntryListener();
        mRecyclerViewBaseAdapter = new RecyclerViewBaseAdapter(mContext, mShareEntryListener);
        setAdapter(mRecyclerViewBaseAdapter);
        setPadding(mItemMarginStart, 0, 0, 0);
    }

    /**
     * Adds local entries in display order for the panel type. Panel type 7, and any type with no
     * matching branch, ends with an empty list that is still passed to the listener. Remote
     * entries are requested here but arrive later and are inserted at the front.
     */
    private void initData() {
        if (mShareData == null) {
            return;
        }

        // Panel types 1 and 6 fetch both the goods ad and the item's channel banners. Type 4
        // fetches the personal ad only when hosted in HomeActivity.
        if (mShareData.panelType != 7) {
            if (mShareData.panelType == 1 || mShareData.panelType == 6) {
                advertisementsType = "APP商品分享面板";
                getShareConfigBanners(ADS_TYPE_GOODS_SHARE);
                getShareBanners(mShareData.item_id);
            }
            if (mShareData.panelType == 4 && mContext instanceof HomeActivity) {
                advertisementsType = "APP个人主页分享面板";
                getShareConfigBanners(ADS_TYPE_PERSONAL_SHARE);
            }
            // The one-key group entry needs the node flag and showOneKeyTuanIcon. On panel 1 it
            // also needs the album to be the user's own or mNeedEdit to be false; on panel 4 it
            // needs the album to be the user's own.
            if (mShareData.panelType == 1) {
                if (mShareData.isMyAlbum()) {
                    if (NodeConfig.isShowShareOpenGroupEntry()) {
                        if (mShareData.showOneKeyTuanIcon()) {
                            mShareApps.add(
                                    new AppShareBean(R.drawable.ic_panel_one_key_tuan, "一键开团", 150, 27));
                        }
                    }
                } else {
                    if (!mShareData.mNeedEdit) {
                        if (NodeConfig.isShowShareOpenGroupEntry()) {
                            if (mShareData.showOneKeyTuanIcon()) {
                                mShareApps.add(
                                        new AppShareBean(R.drawable.ic_panel_one_key_tuan, "一键开团", 150, 27));
                            }
                        }
                    }
                }
            } else if (mShareData.panelType == 4) {
                if (mShareData.isMyAlbum()) {
                    if (NodeConfig.isShowShareOpenGroupEntry()) {
                        if (mShareData.showOneKeyTuanIcon()) {
                            mShareApps.add(
                                    new AppShareBean(R.drawable.ic_panel_one_key_tuan, "一键开团", 150, 27));
                        }
                    }
                }
            }

            if (mShareData.panelType == 1 || mShareData.panelType == 3
                    || mShareData.panelType == 4 || mShareData.panelType == 6) {
                // 小程序链接
                mShareApps.add(
                        new AppShareBean(R.drawable.ic_share_link_48, getContext().getString(R.string.mini_app_link), 125, 14));
            }
            if (mShareData.panelType == 1 || mShareData.panelType == 3
                    || mShareData.panelType == 4 || mShareData.panelType == 6) {
                // H5链接
                if (TextUtils.isEmpty(mShareData.link)) {
                    // Fills an empty link on the shared ShareData object itself, so later share
                    // handlers see the fallback H5 link too.
                    mShareData.link = UserInfoUtil.getH5Link();
                }
                mShareApps.add(new AppShareBean(R.drawable.ic_share_web_link_48,
                                                getContext().getString(R.string.web_links), 123, 13));
            }

            // image download icon
            if (!onlyText && !mShareData.pageListEmpty) {
                // Share type 3 and panel types 5 and 8 get no save entry here; panel 5 adds its
                // own save entry further down, for share types 0 and 1 only.
                if (mShareData.type != 3 && mShareData.panelType != 5 && mShareData.panelType != 8) {
                    mShareApps.add(new AppShareBean(R.drawable.ic_download_img_48,
                                                    getContext().getString(R.string.save_to_phone), 103, -1));
                }
                if (mShareData.panelType == 4) {
                    mShareApps.add(new AppShareBean(R.drawable.ic_first_pic_48,
                                                    getContext().getString(R.string.icon_share_first_pic), 133, 22));
                }
            }

            // On panel 1, jigsaw needs more than one image or video in total and poster needs at
            // least one. Both are skipped for share type 3. The copy image-text entry does not
            // depend on onlyText.
            if (mShareData.panelType == 1) {
                if (!onlyText) {
                    if (mShareData.type != 3) {
                        // jigsaw icon
                        if (mVideoCount + mImageCount > 1) {
                            mShareApps.add(new AppShareBean(R.drawable.ic_jigsaw_48,
                                                            DragonApplication.getInstance().getString(R.string.share_jigsaw),
                                                            112, 7));
                        }
                        // poster icon
                        if (mVideoCount > 0 || mImageCount > 0) {
                            mShareApps.add(new AppShareBean(R.drawable.ic_poster_48,
                                                            DragonApplication.getInstance().getString(R.string.share_poster),
                                                            111, 6));
                        }
                    }
                    if (mVideoCount > 0) {
                        // 视频链接
                        mShareApps.add(new AppShareBean(R.drawable.ic_video_link_48,
                                                        getContext().getString(R.string.video_links), 113, 2));
                    }
                    if (mShareData.isMyAlbum()) {
                        if (!mShareData.mIsFromShareActivity) {
                            // edit icon
                            mShareApps.add(
                                    new AppShareBean(R.drawable.ic_share_edit_48, DragonApplication.getInstance().getString(R.string.share_edit), 104, -1));
                        }
                    }
                }
                if (mShareData.isMyAlbumWithoutNewEdit()) {
                    if (!mShareData.mIsFromShareActivity) {
                        if (!mShareData.isShopQR) {
                            // 复制图文按钮
                            mShareApps.add(new AppShareBean(R.drawable.ic_copy_image_text_48,
                                                            getContext().getString(R.string.copy_img), 122, -1));
                        }

                    }
                }
            } else if (mShareData.panelType == 5) {
                // Panel 5 counts the selected images and the video URL rather than the constructor
                // counts. Jigsaw needs more than one selected image; poster needs a selected image
                // or a non-empty video URL.
                if (!onlyText) {
                    if (mShareData.type == 0 || mShareData.type == 1) {
                        mShareApps.add(new AppShareBean(R.drawable.ic_download_img_48,
                                                        getContext().getString(R.string.save_to_phone), 103, -1));
                        if ((mShareData.mSelectedImg != null && mShareData.mSelectedImg.size() > 0)
                                || (!TextUtils.isEmpty(mShareData.videoURL))) {
                            if (mShareData.mSelectedImg != null && mShareData.mSelectedImg.size() > 1) {
                                // jigsaw icon
                                mShareApps.add(new AppShareBean(R.drawable.ic_jigsaw_48,
                                                                DragonApplication.getInstance().getString(R.string.share_jigsaw),
                                                                112, 7));
                            }
                            // poster icon
                            mShareApps.add(new AppShareBean(R.drawable.ic_poster_48,
                                                            DragonApplication.getInstance().getString(R.string.share_poster),
                                                            111, 6));
                        }
                    }
                    // The settings entry carries a relative page path with id 126. The click
                    // handler therefore opens it in a web view through UrlConfig.getPageUrl,
                    // because the path does not start with http.
                    AppShareBean saveBean = new AppShareBean(R.drawable.ic_share_edit_setting_48,
                                                             getContext().getString(R.string.share_setting), 126, 15);
                    saveBean.setUrl("#/album/share/setting");
                    mShareApps.add(saveBean);
                }
            } else if (mShareData.panelType == 6) {
                if (mShareData.isMyAlbumWithoutNewEdit()) {
                    if (!mShareData.mIsFromShareActivity) {
                        if (!mShareData.isShopQR) {
                            // 复制图文按钮
                            mShareApps.add(new AppShareBean(R.drawable.ic_copy_image_text_48,
                                                            getContext().getString(R.string.copy_img), 122, -1));
                        }

                    }
                }
            }
        }
        // The listener gets the same list reference, and notifyDataSetChanged may widen the tiles
        // before the adapter refreshes.
        mShareEntryListener.setData(mShareApps);
        notifyDataSetChanged();
    }

    /**
     * Returns the listener that binds the list the adapter shows: it reports the list size, uses
     * one item layout, ignores setCount, and attaches the click routing to each row.
     */
    private OnUpdateListViewUIListener<AppShareBean> getShareEntryListener() {
        return new OnUpdateListViewUIListener<AppShareBean>() {
            /**
             * 这里更新UI
             * @param context
             * @param holder
             * @param position
             */
            @Override
            public void onUpdateUI(Context context, com.draterex.base.list.ViewHolder holder, int position) {
                // Uses the current tile width and height, so a width recomputed after the first
                // fill applies to rows bound later.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mItemWidth, mItemHeight);
                AppShareBean appInfo = mList.get(position);
                // The exhibited badge appears only on id 131 banner entries whose exhibit status
                // is 1; it is hidden on every other row so reused views do not keep it.
                if ((appInfo.getAppId() == 131) && appInfo.getProductExhibitStatus() == 1) {
                    holder.setVisible(R.id.appinfo_item_tag, true);
                    holder.setImageResource(R.id.appinfo_item_tag, R.drawable.icon_puhuo_ed);
                } else {
                    holder.setVisible(R.id.appinfo_item_tag, false);
                }
                // A remote icon URL, which banner and ad entries carry, takes priority over the
                // local drawable.
                if (!TextUtils.isEmpty(appInfo.getImageUrl())) {
                    holder.displayImage(R.id.appinfo_item_icon, appInfo.getImageUrl())
                          .setText(R.id.appinfo_item_name, appInfo.getShareName());
                } else {
                    holder.setImageResource(R.id.appinfo_item_icon, appInfo.getItemImage())
                          .setText(R.id.appinfo_item_name, appInfo.getShareName());
                }
                holder.itemView.setLayoutParams(params);
                ViewClickEffect.setAlphaChange(holder.getConvertView());
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry label is stored as the share method. Further down, a click is
                        // recognised as save-to-phone by comparing this label with the same string
                        // resource.
                        mShareData.share_method = appInfo.getShareName();
                        // The mini-app link entry opens its own panel and closes this one, except
                        // on panel 1, where it falls through to the general click listener.
                        if (appInfo.getAppId() == 125 && mShareData.panelType != 1) {
                            ShareMiniAppLinkUtils.showShareMiniAppLinkPanel(mContext, mShareData, null);
                            if (mDismissListener != null) {
                                mDismissListener.dismiss();
                            }
                            ShareMiniAppLinkUtils.shareSaStatisticUpload(mShareData, appInfo, v.getContext());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // 广告跳转
                        if (appInfo.getAppId() == 130 || appInfo.getAppId() == 126) {
                            if (TextUtils.isEmpty(appInfo.getUrl()) && TextUtils.isEmpty(appInfo.getMiniAppId())) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (!TextUtils.isEmpty(appInfo.getUrl())) {
                                Intent intent = new Intent();
                                // Absolute URLs go through Utils.addParamForURL; relative paths
                                // are resolved with UrlConfig.getPageUrl.
                                intent.putExtra("url", (appInfo.getUrl().startsWith("http")) ? Utils.addParamForURL(
                                        appInfo.getUrl()) : UrlConfig.getPageUrl(appInfo.getUrl()));
                                intent.setClass(mContext, WebviewActivity.class);
                                context.startActivity(intent);
                            } else {
                                // Opening a mini program requires the messenger app checked by
                                // PackageUtil. If it is missing, a toast is shown and the panel
                                // stays open, with no statistics uploaded.
                                if (PackageUtil.isWeixinInstall() || PackageUtil.isAvilible(
                                        PackageUtil.getPackageInfos(), "com.tencent.mm")) {
                                    Utils.startMiniApp(mContext, AppConfig.get_WX_APP_ID(), appInfo.getMiniAppId(),
                                                       appInfo.getMiniAppPath());
                                } else {
                                    ToastUtils.showShort("请先安装微信客户端");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                            }

                            if (mDismissListener != null) {
                                mDismissListener.dismiss();
                            }

                            // Ad statistics go only to id 130; both 130 and 126 upload the share
                            // statistics.
                            if (appInfo.getAppId() == 130) {
                                SaStatisticUpload.advertisements(advertisementsType, appInfo.getAdsId());
                            }
                            ShareMiniAppLinkUtils.shareSaStatisticUpload(mShareData, appInfo, v.getContext());

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // 普货
                        if (appInfo.getAppId() == 131) {
                            // The exhibit type is copied before branching, so on panel 1 the
                            // general click listener receives it. On other panels the banner URL
                            // opens in a web view and the panel closes.
                            mShareData.exhibitType = appInfo.getExhibitType();
                            if (mShareData.panelType != 1) {
                                Intent intent = new Intent();
                                intent.putExtra("url", (appInfo.getUrl().startsWith("http")) ? Utils.addParamForURL(
                                        appInfo.getUrl()) : UrlConfig.getPageUrl(appInfo.getUrl()));
                                intent.setClass(mContext, WebviewActivity.class);
                                context.startActivity(intent);

                                if (mDismissListener != null) {
                                    mDismissListener.dismiss();
                                }
                                ShareMiniAppLinkUtils.shareSaStatisticUpload(mShareData, appInfo, v.getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                        }


                        // The H5-upload flag is reset on every click and set only for id 123,
                        // after that entry's statistics have been uploaded here.
                        mShareData.H5LinkIsSaStatisticUpload = false;
                        if (appInfo.getAppId() == 123) {
                            ShareMiniAppLinkUtils.shareSaStatisticUpload(mShareData, appInfo, v.getContext());
                            mShareData.H5LinkIsSaStatisticUpload = true;
                        }

                        mShareData.isSaStatisticUpload = true;
                        // The download analytics call casts the host context, so mContext must be
                        // a ComponentActivity when the save entry is clicked.
                        if (mShareData.share_method.equals(
                                DragonApplication.getInstance().getString(R.string.save_to_phone))) {

                            UploadDataManager.getInstance()
                                             .uploadDataAnalysis(
                                                     new UploadParams(mShareData.album_id, mShareData.item_id,
                                                                      "DOWNLOAD_ITEM",
                                                                      "Android",
                                                                      System.currentTimeMillis() + ""),
                                                     (ComponentActivity) mContext);
                        }
                        // Every click that reaches this point, including ids 125 and 131 on panel
                        // 1, is passed to the caller with the shared data and the view.
                        if (mClickListener != null) {
                            mClickListener.onItemClick(appInfo, mShareData, v);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override public int getCount() {
                return mList.size();
            }

            @Override public void setData(List<AppShareBean> data) {
                mList = data;
            }

            @Override public void setCount(int count) {
            }

            @Override public int getItemViewType(int position) {
                return R.layout.item_appinfo;
            }
        };
    }

    /**
     * Requests the channel banners for an item id and turns each one into an id 131 entry with a
     * remote icon, exhibit type and status. Failures are only logged.
     */
    private void getShareBanners(String id) {
        HttpCenter.getInstance().request(
                HttpCenter.getInstance().getApi().getShareAdEntry(id),
                new HttpObserver<JSONObject>("xway/api/v3/share/banner") {

                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e("获取分享面板铺货渠道失败==>", e.getMsg());
                    }

                    @Override
                    protected void onSuccess(JSONObject o) {
                        try {
                            if (o != null && !TextUtils.isEmpty(o.toString())) {
                                ShareBannerBean bean = GsonUtils.parseJSON(o.toString(), ShareBannerBean.class);
                                if (bean != null && bean.getResult() != null
                                        && bean.getResult().getBanners() != null) {
                                    ArrayList<AppShareBean> bannerList = new ArrayList<>();
                                    for (ShareBannerBean.Banner banner : bean.getResult().getBanners()) {
                                        AppShareBean appShareBean = new AppShareBean(R.drawable.ic_puhuo_48,
                                                                                     banner.getTitle(), 131, 20);
                                        appShareBean.setImageUrl(banner.getIcon());
                                        String url = banner.getProductLocation();
                                        // Adds a referral parameter with the matching separator,
                                        // for example "/p?x=1" becomes "/p?x=1&refer=share_panel"
                                        // and "/p" becomes "/p?refer=share_panel".
                                        if (url.contains("?")) {
                                            url = url + "&refer=share_panel";
                                        } else {
                                            url = url + "?refer=share_panel";
                                        }
                                        appShareBean.setUrl(url);
                                        appShareBean.setExhibitType(banner.getXwayType());
                                        appShareBean.setProductExhibitStatus(banner.getProductExhibitStatus());
                                        bannerList.add(appShareBean);
                                    }

                                    // Banners go right after the ad if the ad has already arrived,
                                    // otherwise at index 0. If the ad arrives later, it is still
                                    // inserted ahead of the banners.
                                    mShareApps.addAll(!adList.isEmpty() ? 1 : 0, bannerList);
                                    mShareEntryListener.setData(mShareApps);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests the share-panel advertisement for an ad type and builds a single id 130 entry whose
     * target depends on the jump mode. A failure shows the server message in a long toast.
     */
    private void getShareConfigBanners(String type) {
        HttpCenter.getInstance().request(
                HttpCenter.getInstance().getApi().getAdByType(type),
                new HttpObserver<JSONObject>("/increase/api/v3/popularity/homePageAds/getByType") {
                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showLong(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(JSONObject o) {
                        try {
                            if (o != null && !TextUtils.isEmpty(o.toString())) {
                                AdsBean bean = GsonUtils.parseJSON(o.toString(), AdsBean.class);
                                if (bean != null && bean.getResult() != null && bean.getResult().getSharePanelInfo() != null) {
                                    AdsBean.Result.SharePanelInfo sharePanelInfo = bean.getResult().getSharePanelInfo();
                                    // Clearing first keeps adList at one entry per response; the
                                    // banner callback uses its emptiness to place banners after
                                    // the ad.
                                    adList.clear();
                                    AppShareBean appShareBean = new AppShareBean(R.drawable.icon_puhuo_manager,
                                                                                 sharePanelInfo.getPromotionText(), 130, 19);
                                    appShareBean.setImageUrl(sharePanelInfo.getPromotionIcon());
                                    appShareBean.setAdsId(bean.getResult().getAdsId());
                                    String url = "";

                                    // With "none", an unrecognised mode or an empty mode, the URL
                                    // stays empty and no mini program is set, so clicking the
                                    // entry only tracks the click. With "openMiniApp", only the
                                    // mini program fields are filled.
                                    if(!TextUtils.isEmpty(bean.getResult().getPicJumpMode())){
                                        switch (bean.getResult().getPicJumpMode()) {
                                            case "none":
                                                break;
                                            case "openWebview":
                                                url = bean.getResult().getWebviewUrl();
                                                break;
                                            case "link":
                                                url = bean.getResult().getLinkUrl();
                                                break;
                                            case "openMiniApp":
                                                if (bean.getResult().getOpenMiniApp() != null) {
                                                    appShareBean.setMiniAppPath(bean.getResult().getOpenMiniApp().getMiniAppPath());
                                                    appShareBean.setMiniAppId(bean.getResult().getOpenMiniApp().getMiniAppId());
                                                }
                                                break;
                                        }
                                    }


                                    if (!TextUtils.isEmpty(url) && type.equals(ADS_TYPE_GOODS_SHARE) && url.contains("?")) {
                                        url = url.replace("?", String.format("?shopId=%s&goodsId=%s&", mShareData.album_id, mShareData.item_id));
                                    } else if (!TextUtils.isEmpty(url) && type.equals(ADS_TYPE_GOODS_SHARE)) {
                                        url += String.format("?shopId=%s&goodsId=%s", mShareData.album_id, mShareData.item_id);
                                    }

                                    appShareBean.setUrl(url);
                                    adList.add(appShareBean);

                                    // Puts the ad at the very front, ahead of every local entry
                                    // and any banners already inserted.
                                    mShareApps.addAll(0, adList);
                                    mShareEntryListener.setData(mShareApps);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * With five entries or fewer, recomputes the tile width as a fifth of the dialog width minus
     * 20dp, with no 68dp minimum, so the row fills the dialog. Longer lists keep the width set
     * earlier.
     */
    private void notifyDataSetChanged() {
        if (mShareApps.size() <= 5) {
            mItemWidth = (ScreenUtils.dialogCustomWidth(mContext) - ScreenUtils.dip2px(mContext, 20)) / 5;
        }

        mRecyclerViewBaseAdapter.notifyDataSetChanged();
    }
}
