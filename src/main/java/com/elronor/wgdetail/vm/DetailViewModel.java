/*
 * Holds the state behind one item detail page: the current GoodsListBean and a dataList that the
 * detail flows keep to that single item, plus LiveData fields the page observes. Detail comes
 * either from a bean passed in or from the commodity view request. Each successful load then
 * triggers the marketing-activity and clue lookups, which decorate dataList's first entry and post
 * notify. Incoming update messages are applied only when their goods id matches the held item,
 * after which the list is rebuilt and notify is posted. The other methods query subscription,
 * cart, chat, live and popup state and post the results to their own LiveData.
 */
package com.elronor.wgdetail.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.bean.ClueConfigBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.MaterialBean;
import com.draterex.dragon.bean.OfflineListBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.model.DynamicApi;
import com.elronor.home.model.DynamicRepo;
import com.elronor.home.model.bean.DynamicDetailBean;
import com.elronor.home.model.bean.DynamicDetailNoticeBean;
import com.elronor.home.model.bean.IMChatBean;
import com.elronor.home.model.bean.ShoppingCartBean;
import com.elronor.home.utils.ClueManager;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.HttpResultCallback;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdetail.R;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.bean.SnackBarStyleBean;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.LiveInfoRoomRsp;
import com.wg.live.view.view.popupwindow.LivePlaybackContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * DynamicRepo supplies both the API interface (cast to DynamicApi) and the repo calls used for
 * cart, collect, chat and moments requests.
 */
public class DetailViewModel extends BaseViewModel<DynamicRepo> {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 0：该用户未关注该公众号1：用户已关注该公众号（该公众号为当前会员的推荐公众号）
     */
    public int customerSubscribeStatus;
    /**
     * 0：该用户未关注该公众号1：用户已关注该公众号
     */
    public int customerOfficialStatus;
    /**
     * 0：用户未订阅1：用户已订阅
     */
    public int subscribeStatus;

    /**
     * The item currently shown. It is null until a load, and the detail request's failure path
     * sets it back to null, which makes every id-matching update method ignore incoming data until
     * a reload succeeds.
     */
    public GoodsListBean goodsListBean;
    /**
     * Every detail flow clears this list and re-adds goodsListBean, so index 0 is the entry that
     * activity and clue data are written onto; setStarShop and showMomentsToday iterate it by shop
     * id.
     */
    public List<GoodsListBean> dataList = new ArrayList<>();

    /**
     * itemId and albumId are the parameters of the commodity view request;
     * getDynamicDetail(GoodsListBean) fills them, and since they are public a caller may also set
     * them before calling getDynamicDetail().
     */
    public String itemId;
    public String albumId;
    public boolean trackDynamicDetailPV = false;//动态详情上报曝光埋点
    public boolean isFinish = false;

    public boolean isConfigurationChangedNotify = false;//屏幕旋转通知刷新页面
    //防止重复弹出
    public boolean setPopupWindowData = false;
    /**
     * Assigned from the clue callback before its empty check, so it may hold null or an empty
     * list.
     */
    public List<ClueConfigBean.Clue> mClueList;//线索配置
    /**
     * 购物车显示请求
     */
    public LiveData<ShoppingCartBean> showShoppingCart = new MutableLiveData<>();
    /**
     * 动态详情请求
     */
    public LiveData<DynamicDetailBean> dynamicDetailLiveData = new MutableLiveData<>();
    /**
     * Receives a one-element list built by getDynamicDetailNotice.
     */
    public LiveData<List<SnackBarStyleBean>> snackBarListLiveData = new MutableLiveData<>();
    /**
     * Starts false and then carries the favourite state to show: true after a successful add or a
     * failed cancel, false after a successful cancel or a failed add.
     */
    public LiveData<Boolean> collectGoods = new MutableLiveData<>(false);
    public LiveData<Boolean> openIM = new MutableLiveData<>(false);
    public LiveData<LiveInfoRoomRsp> liveInfo = new MutableLiveData<>();
    /**
     * Receives the value1 string from the article request, which only runs after a subscribe
     * succeeds while the official account is not followed.
     */
    public LiveData<String> startMiniApp = new MutableLiveData<>();
    //刷新铺货信息
    public LiveData<String> notify = new MutableLiveData<>();
    //刷新线索信息
    public LiveData<String> notifyClueView = new MutableLiveData<>();
    /**
     * Receives the first configured clue, the same object written onto dataList's first entry.
     */
    public LiveData<ClueConfigBean.Clue> clueInfo = new MutableLiveData<>();
    /**
     * Only one of livePopupWindowUpdated and replayPopupWindowUpdated is posted per
     * setPopupWindowData call, and replay takes priority.
     */
    public LiveData<DynamicDetailBean> livePopupWindowUpdated = new MutableLiveData<>();//显示直播中弹窗
    public LiveData<DynamicDetailBean> replayPopupWindowUpdated = new MutableLiveData<>();//显示回放弹窗

    /**
     * 处理公众号返回/收藏/取消收藏触发刷新时间
     */
    public void updateGoodsShareTime(String goodsBeanJson) {
        // An empty notification is ignored rather than triggering a reload.
        if (TextUtils.isEmpty(goodsBeanJson)) return;
        try {
            GoodsListBean parseJSON = GsonUtils.parseJSON(goodsBeanJson, GoodsListBean.class);
            // A reload happens only for the held item; with no held bean, or a different goods id,
            // the event is dropped.
            if (parseJSON != null && !TextUtils.isEmpty(parseJSON.getGoods_id()) && goodsListBean != null && parseJSON.getGoods_id().equals(goodsListBean.getGoods_id())) {
                getDynamicDetail();//当前商品有更新，重新加载接口
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure still reloads, so a malformed notification cannot leave stale share
            // times on screen.
            getDynamicDetail();
        }
    }

    /**
     * Merges share-time state from an update bean into the held bean in place, without replacing
     * it, so fields the update does not carry (clue, activities) survive; nothing happens unless
     * both beans are non-null.
     */
    public void updateGoodsShareTime(GoodsListBean updateGoodsBean) {
        if (goodsListBean == null || updateGoodsBean == null) return;
        // For the user's own album, material entries match a source by materialId, otherwise by
        // parentMaterialId; the source list is only used when the material list is null or empty.
        // Example: own album, source "s1", material entry with materialId "s1" updates s1's times.
        if (updateGoodsBean.isIs_my_album()) {
            if (goodsListBean.hasSource() && updateGoodsBean.getMaterialShareTimeList() != null && updateGoodsBean.getMaterialShareTimeList().size() > 0) {
                updateShareTimeByMaterialId(updateGoodsBean);
            } else if (goodsListBean.hasSource() && updateGoodsBean.getSourceList() != null && updateGoodsBean.getSourceList().size() > 0) {
                updateShareTimeBySourceId(updateGoodsBean);
            }
        } else {
            if (goodsListBean.hasSource() && updateGoodsBean.getMaterialShareTimeList() != null && updateGoodsBean.getMaterialShareTimeList().size() > 0) {
                updateShareTimeByParentId(updateGoodsBean);
            } else if (goodsListBean.hasSource() && updateGoodsBean.getSourceList() != null && updateGoodsBean.getSourceList().size() > 0) {
                updateShareTimeBySourceId(updateGoodsBean);
            }
            // Only updates that are not from the user's own album copy the distribution mark, and
            // copy from only when the update has no materialId.
            goodsListBean.setDistributionAgentMark(updateGoodsBean.isDistributionAgentMark());
            if (TextUtils.isEmpty(updateGoodsBean.getMaterialId())) {
                goodsListBean.setFrom(updateGoodsBean.getFrom());
            }
        }
        // Item-level share times and forwardTime are copied in every branch, even when no
        // per-source match was made.
        goodsListBean.setShare_time(updateGoodsBean.getShare_time());
        goodsListBean.setOld_share_time(updateGoodsBean.getOld_share_time());
        goodsListBean.forwardTime = updateGoodsBean.forwardTime;

        // is_added can only be turned on here; an update with false leaves an existing true in
        // place.
        if (updateGoodsBean.isIs_added()) {
            //自己添加，要添加铺货标识
            goodsListBean.setIs_added(updateGoodsBean.isIs_added());
        }
        goodsListBean.setMyItemDistributionAgentMark(updateGoodsBean.isMyItemDistributionAgentMark());

        // Rebuilding the list keeps index 0 pointing at the held bean before observers are told to
        // redraw.
        dataList.clear();
        dataList.add(goodsListBean);
        notifyDataSetChanged();
    }

    /**
     * 按父素材id同步素材的分享时间
     */
    private void updateShareTimeByParentId(GoodsListBean updateGoodsBean) {
        // Callers reach this only when hasSource() is true on the held bean. Every source is
        // compared with every material entry, so a source matched by several entries ends with the
        // values of the last one.
        for (GoodsSource goodsSource : goodsListBean.getSourceList()) {
            for (MaterialBean material : updateGoodsBean.getMaterialShareTimeList()) {
                if (goodsSource.getSourceId().equals(material.getParentMaterialId())) {
                    goodsSource.setShareTime(material.getShareTime());
                    goodsSource.setOld_share_time(material.getOld_share_time());
                    goodsSource.setForwardTime(material.getForwardTime());
                }
            }
        }
    }

    /**
     * Same nested matching as the other helpers, keyed on equal source ids in both source lists.
     */
    private void updateShareTimeBySourceId(GoodsListBean updateGoodsBean) {
        for (GoodsSource goodsSource : goodsListBean.getSourceList()) {
            for (GoodsSource updateGoodsSource : updateGoodsBean.getSourceList()) {
                if (goodsSource.getSourceId().equals(updateGoodsSource.getSourceId())) {
                    goodsSource.setShareTime(updateGoodsSource.getShareTime());
                    goodsSource.setOld_share_time(updateGoodsSource.getOld_share_time());
                    goodsSource.setForwardTime(updateGoodsSource.getForwardTime());
                }
            }
        }
    }

    /**
     * Matches sources against the update's material entries by materialId, which the own-album
     * branch uses.
     */
    private void updateShareTimeByMaterialId(GoodsListBean updateGoodsBean) {
        for (GoodsSource goodsSource : goodsListBean.getSourceList()) {
            for (MaterialBean material : updateGoodsBean.getMaterialShareTimeList()) {
                if (goodsSource.getSourceId().equals(material.getMaterialId())) {
                    goodsSource.setShareTime(material.getShareTime());
                    goodsSource.setOld_share_time(material.getOld_share_time());
                    goodsSource.setForwardTime(material.getForwardTime());
                }
            }
        }
    }

    /**
     * 动态详情页 刷商品信息
     */
    public void onSaveRefreshGoodsItem(String notifyData) {
        // Unlike updateGoodsShareTime(String), a parse exception here is not caught, and a
        // non-matching goods id makes no request.
        if (TextUtils.isEmpty(notifyData)) return;
        GoodsListBean parseJSON = GsonUtils.parseJSON(notifyData, GoodsListBean.class);
        if (parseJSON != null && !TextUtils.isEmpty(parseJSON.getGoods_id()) && goodsListBean != null && parseJSON.getGoods_id().equals(goodsListBean.getGoods_id())) {
            // An own-album update replaces the whole bean, carrying over clue and SVip status
            // because those come from the clue lookup and the target album rather than from the
            // notification.
            if (parseJSON.isIs_my_album()) {
                parseJSON.setClue(goodsListBean.getClue());
                parseJSON.setSVipStatus(goodsListBean.getSVipStatus());
                goodsListBean = parseJSON;
                dataList.clear();
                dataList.add(goodsListBean);
                notifyDataSetChanged();
            } else {//处理公众号返回/收藏/取消收藏触发刷新时间
                updateGoodsShareTime(parseJSON);
            }
        }
    }

    /**
     * 公众号一键订阅防止重复弹出(刷新当前信息)
     */
    public void refreshMXSubscribe(GoodsListBean GoodsBean) {
        // Only the subscribed flag is copied, so the rest of the held bean, including share times,
        // is kept.
        if (GoodsBean != null && !TextUtils.isEmpty(GoodsBean.getGoods_id()) && goodsListBean != null && GoodsBean.getGoods_id().equals(goodsListBean.getGoods_id())) {
            goodsListBean.setSubcribed(GoodsBean.isSubcribed());
            dataList.clear();
            dataList.add(goodsListBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Same replacement rule as the own-album branch of onSaveRefreshGoodsItem: clue and SVip
     * status survive and everything else comes from bean.
     */
    public void updateGoods(GoodsListBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getGoods_id()) || goodsListBean == null || !bean.getGoods_id().equals(goodsListBean.getGoods_id())) {
            return;
        }
        bean.setClue(goodsListBean.getClue());
        bean.setSVipStatus(goodsListBean.getSVipStatus());
        goodsListBean = bean;

        dataList.clear();
        dataList.add(goodsListBean);
        notifyDataSetChanged();
    }

    /**
     * 清除上新批次标识并刷新页面
     */
    public void refreshNewsFlagByShopId(String shopId) {
        // Setting an empty batch id clears the new-batch marker on the held item; the list is then
        // rebuilt so observers redraw.
        if (TextUtils.isEmpty(shopId)) return;
        goodsListBean.setUpDownBatchId("");
        dataList.clear();
        dataList.add(goodsListBean);
        notifyDataSetChanged();
    }

    /**
     * 初始化详情数据 动态详情页进入
     */
    public void getDynamicDetail(GoodsListBean goodsList) {
        // Seeds the page from a bean the caller already has, with no commodity request; albumId
        // and itemId come from that bean.
        albumId = goodsList.getShop_id();
        itemId = goodsList.getGoods_id();
        goodsListBean = goodsList;
        dataList.clear();
        dataList.add(goodsListBean);

        DynamicDetailBean bean = new DynamicDetailBean();//接口返回，逻辑需要插入该字段。
        DynamicDetailBean.Result result = new DynamicDetailBean.Result();
        result.setCommodity(goodsList);
        bean.setResult(result);
        // Observers receive the same DynamicDetailBean shape as the network path, with only the
        // commodity filled in.
        postValue(dynamicDetailLiveData, bean);

        // Both lookups read albumId and goodsListBean, so they must run after the assignments
        // above.
        getActivityNames();
        setDynamicClueList();
    }

    /**
     * 获取动态详情
     */
    public void getDynamicDetail() {
        DynamicApi api = (DynamicApi) getRepo().getApi();
        // The path string passed to HttpObserver is the endpoint label of this request; getLiveId
        // issues the same request.
        HttpCenter.getInstance().requestResponse(api.getDynamicDetail(albumId, itemId), new HttpObserver<DynamicDetailBean>("/commodity/view") {
            @Override
            protected void onFailure(ApiException t) {
                try {
                    // Clearing the held bean on failure stops later notifications from being
                    // merged into stale data. The error body is parsed when present so observers
                    // can read the server's result; otherwise null is posted.
                    goodsListBean = null;
                    DynamicDetailBean detailBean = null;
                    if (!TextUtils.isEmpty(t.getResponse())) {
                        detailBean = GsonUtils.parseJSON(t.getResponse(), DynamicDetailBean.class);
                    }
                    postValue(dynamicDetailLiveData, detailBean);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(DynamicDetailBean rsp) {
                try {
                    // The list is cleared before the check, so a response without a commodity
                    // leaves dataList empty (the clue step then returns early) while goodsListBean
                    // keeps its previous value.
                    dataList.clear();
                    if (rsp.getResult() != null && rsp.getResult().getCommodity() != null) {
                        goodsListBean = rsp.getResult().getCommodity();
                        if (rsp.getResult().getTargetAlbum() != null) {
                            // albumIsTop maps to isStar 1 or 0, the same encoding that setStarShop
                            // toggles.
                            goodsListBean.isStar = rsp.getResult().getTargetAlbum().isAlbumIsTop() ? 1 : 0;
                            goodsListBean.setLiveId(rsp.getResult().getTargetAlbum().getLiveId());
                            goodsListBean.setUpDownBatchId(rsp.getResult().getTargetAlbum().getUpDownBatchId());
                            goodsListBean.setSVipStatus(rsp.getResult().getTargetAlbum().getSvipStatus());
                        }
                        dataList.add(goodsListBean);
                        // Stores the bean's JSON under js_theme_data, the key also written by the
                        // collect and star paths, so it always reflects the last written item.
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(goodsListBean));
                    }
                    postValue(dynamicDetailLiveData, rsp);
                    getActivityNames();
                    setDynamicClueList();
                    // setPopupWindowData sets the flag, so this route evaluates popups at most
                    // once per ViewModel; getLiveId calls it without checking the flag.
                    if (NodeConfig.isRefreshDynamicDetail() && !setPopupWindowData) {
                        setPopupWindowData(rsp);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 动态详情获取公众号关注
     */
    public void getDynamicDetailNotice(Context context) {
        Map<String, Object> requestMap = new HashMap<>();
        // The server identifies the album by the targetAlbumId key.
        requestMap.put("targetAlbumId", albumId);
        DynamicApi api = (DynamicApi) getRepo().getApi();
        HttpCenter.getInstance().requestResponse(api.getDynamicDetailFollowWechatOfficialAccount(requestMap), new HttpObserver<DynamicDetailNoticeBean>("/portal/api/v3/album/getMomentsDetailMsgInfo") {
            @Override
            protected void onSuccess(DynamicDetailNoticeBean rsp) {
                // A missing jumpType counts as no data, so no snackbar is posted.
                if (rsp == null || rsp.getResult() == null || rsp.getResult().getJumpType() == null) {
                    NLog.e(TAG, "动态详情获取公众号关注 : 数据为空");
                } else {
                    String notice = rsp.getResult().getNotice();
                    String buttonRemark = rsp.getResult().getButtonRemark();
                    List<SnackBarStyleBean> snackBarStyleList = new ArrayList<>();
                    SnackBarStyleBean snackBarStyleBean = new SnackBarStyleBean();
                    snackBarStyleBean.snackBarInterval = 0;
                    snackBarStyleBean.containerBgColor = "#F8F9FA";
                    snackBarStyleBean.snackIcon = R.drawable.icon_home_snack_official_account;
                    snackBarStyleBean.desc = notice;
                    snackBarStyleBean.descColor = "#969AA0";
                    snackBarStyleBean.snackBtnTitle = buttonRemark;
                    snackBarStyleBean.snackTextColor = "#49C167";
                    snackBarStyleBean.containerBtnBg = R.drawable.bg_btn_snack_bar_title_white_24;
                    // Only jumpType 2 gets a click action; the jump payload is parsed once here
                    // and captured, and a null parse makes jumpPopUp return at once.
                    if (rsp.getResult().getJumpType() == 2) {//跳转关注公众号弹窗
                        final OfflineListBean.Offline offline = GsonUtils.parseJSON(rsp.getResult().getJumpPopUp(), OfflineListBean.Offline.class);
                        snackBarStyleBean.snackBtnClickListener = v -> {
                            jumpPopUp(context, offline);
                        };
                    }
                    // A page view is reported each time a snackbar is posted from this page.
                    Shadow.getService(ICommonService.class).followGzhPv("动态详情");
                    snackBarStyleList.add(snackBarStyleBean);
                    postValue(snackBarListLiveData, snackBarStyleList);
                }
            }

            @Override
            protected void onFailure(ApiException t) {
                NLog.e(TAG, "动态详情获取公众号关注 error: " + t.getMessage());
            }
        });
    }

    /**
     * 直接跳转关注公众号，本地离线包存在时打开本地页面，否则打开网络地址
     *
     * @param offline 跳转所需参数
     */
    private static void jumpPopUp(Context context, OfflineListBean.Offline offline) {
        if (offline == null) return;
        try {
            // The path is the directory saved under the pack name, then the pack name, then the
            // local URL. Example: saved "/d", pack "p", local "/i.html" gives "/d/p/i.html".
            String path = String.format("%s/%s%s", PrefsUtils.loadPrefString(WgApp.app.getApp(), offline.getPackName()), offline.getPackName(), offline.getLocalUrl());
            if (FileUtil.isFileExists(path)) {
                NLog.e("jumpPopUp path ==>", path);
                Shadow.getService(ICommonService.class).openWebViewDialog(context, String.format("file://%s", path), true);
            } else {
                NLog.e("jumpPopUp url ==>", offline.getNetworkUrl());
                Shadow.getService(ICommonService.class).openWebViewDialog(context, offline.getNetworkUrl(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取直播id
     */
    public void getLiveId() {
        // Re-requests the commodity view but never replaces goodsListBean. It only syncs top,
        // live, batch and SVip fields into dataList's first entry under feature flags, then always
        // evaluates popups.
        DynamicApi api = (DynamicApi) getRepo().getApi();
        HttpCenter.getInstance().requestResponse(api.getDynamicDetail(albumId, itemId), new HttpObserver<DynamicDetailBean>("/commodity/view") {
            @Override
            protected void onSuccess(DynamicDetailBean rsp) {
                if (rsp == null) {
                    return;
                }
                DynamicDetailBean.Result result = rsp.getResult();
                if (result == null) {
                    NLog.e(TAG, "getLiveId onSuccess empty result");
                    return;
                }
                DynamicDetailBean.TargetAlbum targetAlbum = result.getTargetAlbum();
                NLog.e(TAG, "getLiveId onSuccess getTargetAlbum: " + targetAlbum);
                NLog.e(TAG, "getLiveId onSuccess getShare: " + result.getShare());
                //根据查询结果同步置顶、直播等信息
                if ((NodeConfig.isOpenVipTag273() || NodeConfig.isOpenAutoForward())
                        && dataList != null && dataList.size() != 0 && targetAlbum != null) {
                    // This local shadows the field; after the detail flows it is normally the same
                    // object as the held bean.
                    GoodsListBean goodsListBean = dataList.get(0);
                    goodsListBean.isStar = targetAlbum.isAlbumIsTop() ? 1 : 0;
                    goodsListBean.setLiveId(targetAlbum.getLiveId());
                    // The batch id is copied only with auto-forward on and SVip status only with
                    // the VIP tag on, while top and live id are copied under either flag.
                    if (NodeConfig.isOpenAutoForward())
                        goodsListBean.setUpDownBatchId(targetAlbum.getUpDownBatchId());
                    if (NodeConfig.isOpenVipTag273())
                        goodsListBean.setSVipStatus(targetAlbum.getSvipStatus());
                    notifyDataSetChanged();
                }
                // Runs even when the flags skipped the sync, but not when the result is null.
                setPopupWindowData(rsp);
            }

            @Override
            protected void onFailure(ApiException t) {
            }
        });
    }


    private void setPopupWindowData(DynamicDetailBean rsp) {
        // The flag is set before any check, so a null response still counts as handled for the
        // once-only check in getDynamicDetail.
        setPopupWindowData = true;
        if (rsp == null) return;
        DynamicDetailBean.Result result = rsp.getResult();
        if (result == null) {
            return;
        }
        GoodsListBean goodsListBean = result.getCommodity();
        NLog.e(TAG, "getLiveId onSuccess getCommodity: " + goodsListBean);
        //有回放且可展示时弹出回放弹窗
        boolean isPlay = goodsListBean != null && !TextUtils.isEmpty(goodsListBean.getGoods_id()) && goodsListBean.getBizExt() != null && this.goodsListBean != null;
        // The replay popup wins and returns, so the live popup is never posted in the same call.
        if (isPlay && goodsListBean.getBizExt().hasReplay() && LivePlaybackContent.canShow(WgApp.app.getApp())) {
            postValue(replayPopupWindowUpdated, rsp);
            return;
        }
        //直播弹窗已关闭的次数
        Integer livePopupWindowCloseNum = (Integer) WgStorage.get("livePopupWindowCloseNum");
        NLog.e(TAG, "getLiveId livePopupWindowCloseNum: " + livePopupWindowCloseNum);
        DynamicDetailBean.TargetAlbum targetAlbum = result.getTargetAlbum();
        if (targetAlbum == null) {
            return;
        }
        // The popup shows while fewer than five closes are stored: a count of 4 shows it, 5 hides
        // it.
        boolean isShowLivePopupWindow = livePopupWindowCloseNum == null || livePopupWindowCloseNum < 5;
        boolean isHaveLiveId = !TextUtils.isEmpty(targetAlbum.getLiveId());
        boolean isHaveLiveBanner = !TextUtils.isEmpty(targetAlbum.getLiveBanner());
        //通过查询接口返回的liveId是否有值来控制直播弹窗
        if (isHaveLiveId && isHaveLiveBanner && isShowLivePopupWindow) {
            postValue(livePopupWindowUpdated, rsp);
        }
    }

    /**
     * 获取商品的营销活动信息
     */
    public void getActivityNames() {
        // Dereferences goodsListBean, so it needs a loaded item; the result is written onto
        // dataList's first entry.
        Shadow.getService(IDynamicService.class).getActivityNames(albumId, goodsListBean.getGoods_id(), new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject != null && jsonObject.has("result")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        GoodsListBean.Active marketingActivities = GsonUtils.parseJSON(object.toString(), GoodsListBean.Active.class);
                        if (marketingActivities != null) {
                            if (dataList != null && dataList.size() > 0) {
                                if (marketingActivities.getMarketingActivities() != null) {
                                    // The same activity list is copied into the commodity-detail
                                    // field so both getters return it.
                                    marketingActivities.setMarketingActivityDetailForCommodities(marketingActivities.getMarketingActivities());
                                }
                                dataList.get(0).setNewMarketingActivity(marketingActivities);
                            }
                        }
                    }
                    // notify is posted on success, on a parse exception and on failure, so the
                    // page redraws even when no activities arrive.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取线索配置的信息
     */
    private void setDynamicClueList() {
        // Looks up clues of type dynamicDetailPage for the current album and uses only the first
        // one returned.
        ClueManager.getInstance().getClueConfigByType("dynamicDetailPage", albumId, clueListBeans -> {
            mClueList = clueListBeans;
            if (clueListBeans == null || clueListBeans.size() == 0 || dataList == null || dataList.size() == 0) {
                return;
            }
            ClueConfigBean.Clue clueBean = clueListBeans.get(0);
            if (clueBean != null) {
                // Skipped when dataList is empty, for example after a detail response without a
                // commodity.
                dataList.get(0).setClue(clueBean);//插入线索需要的数据
                postValue(clueInfo, clueBean);//插入线索需要的数据
            }
        });
    }

    public void loadCartIconStatus() {
        getRepo().getCartIconStatus(new HttpObserver<ShoppingCartBean>("/newOrder/shoppingCart/showShoppingCart") {
            @Override
            protected void onFailure(ApiException cartApiException) {
                // Failure posts null, so observers must handle a null cart bean.
                postValue(showShoppingCart, null);
            }

            @Override
            protected void onSuccess(ShoppingCartBean cartBean) {
                postValue(showShoppingCart, cartBean);
            }
        });
    }

    /**
     * Only keys present in the result overwrite the fields; absent keys keep their previous
     * values, which start at 0. subscribe reads customerOfficialStatus, so this should run first.
     */
    public void getSubscribeStatus() {
        Shadow.getService(IDynamicService.class).getSubscribeStatus(albumId, new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject != null && jsonObject.has("result")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        if (object.has("customerOfficialStatus")) {
                            customerOfficialStatus = object.getInt("customerOfficialStatus");//1已经关注公众号
                        }
                        if (object.has("customerSubscribeStatus")) {
                            customerSubscribeStatus = object.getInt("customerSubscribeStatus");//1已经订阅该公众号
                        }
                        if (object.has("subscribeStatus")) {
                            subscribeStatus = object.getInt("subscribeStatus");//1会员已订阅
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * isCancel 0 subscribes and sets customerSubscribeStatus to 1, and any other value sets it to
     * 0. On success a user who already follows the official account gets a toast; otherwise the
     * article request runs. Failure changes nothing.
     */
    public void subscribe(int isCancel) {
        Shadow.getService(IDynamicService.class).subscribe(albumId, isCancel, new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isCancel == 0) {
                    customerSubscribeStatus = 1;
                    //已经关注了公众号
                    if (customerOfficialStatus == 1) {
                        ToastUtils.showShort("订阅成功");
                    } else {//没有关注公众号提示关注公众号
                        getWechatArticle();
                    }
                } else {
                    customerSubscribeStatus = 0;
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Posts the result's value1 string to startMiniApp only when both result and value1 are
     * present.
     */
    private void getWechatArticle() {
        Shadow.getService(IDynamicService.class).getWechatArticle(new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject != null && jsonObject.has("result")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        if (object.has("value1")) {
                            String value1 = object.getString("value1");
                            postValue(startMiniApp, value1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * The parameter shadows the field and may be a different object. isFavourite() decides the
     * direction: a favourite is cancelled, anything else is added. On success, the isFavourite
     * field is set, other modules are notified with the collect tag, the JSON is persisted, and
     * the update is broadcast.
     */
    public void goodsCollect(GoodsListBean goodsListBean) {
        if (goodsListBean.isFavourite()) {
            getRepo().goodsCancelCollect(goodsListBean, new HttpObserver<BaseBean>("/shop/userfavourite/cancelUserFavourite") {
                @Override
                protected void onFailure(ApiException t) {
                    ToastUtils.showShort("取消收藏失败");
                    // After a failed cancel the item is still a favourite, so true is posted to
                    // keep the UI in that state.
                    postValue(collectGoods, true);
                }

                @Override
                protected void onSuccess(BaseBean rsp) {
                    ToastUtils.showShort("取消成功");
                    goodsListBean.isFavourite = 0;
                    postValue(collectGoods, false);
                    Shadow.getService(IDynamicService.class).postNotifyData(goodsListBean, "collect");
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(goodsListBean));
                    //刷新外层页面数据
                    MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(goodsListBean));
                }
            });
        } else {
            getRepo().goodsCollect(goodsListBean, new HttpObserver<BaseBean>("/shop/userfavourite/addUserFavourite") {
                @Override
                protected void onFailure(ApiException t) {
                    ToastUtils.showShort(t.getMsg());
                    postValue(collectGoods, false);
                }

                @Override
                protected void onSuccess(BaseBean rsp) {
                    Shadow.getService(ICommonService.class).showGoodsOperateToast(2, "");
                    goodsListBean.isFavourite = 1;
                    postValue(collectGoods, true);
                    Shadow.getService(IDynamicService.class).postNotifyData(goodsListBean, "collect");
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(goodsListBean));
                    //刷新外层页面数据
                    MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(goodsListBean));
                }
            });
        }
    }


    public void showMomentsToday(String shopId, boolean isClickNotShowToday, int position) {
        // On failure notify is posted so the page redraws its previous state; on success the toast
        // text depends on isClickNotShowToday.
        getRepo().showMomentsToday(shopId, isClickNotShowToday, new HttpObserver<BaseBean>("/portal/api/v3/album/showAlbumMomentsToday") {
            @Override
            protected void onFailure(ApiException t) {
                notifyDataSetChanged();
                ToastUtils.showShort(t.getMsg());
            }

            @Override
            protected void onSuccess(BaseBean rsp) {
                if (isClickNotShowToday) {
                    ToastUtils.showShort("屏蔽成功");
                } else {
                    ToastUtils.showShort("取消成功");
                }

                for (GoodsListBean goodsList : dataList) {
                    if (goodsList.getShop_id().equals(shopId)) {
                        // This toggles the flag rather than setting it, so two successful calls
                        // restore the original state; every entry with that shop id is affected.
                        goodsList.isShieldToday = !goodsList.isShieldToday;
                        goodsList.isClickNotShowToday = false;
                    }
                }
                notifyDataSetChanged();
            }
        });

    }


    /**
     * Toggles isStar (1 to 0, anything else to 1) on entries whose shop id matches.
     */
    public void setStarShop(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            GoodsListBean goodsList = dataList.get(i);
            if (shopId.equals(goodsList.getShop_id())) {
                if (goodsList.isStar == 1) {
                    goodsList.isStar = 0;
                } else {
                    goodsList.isStar = 1;
                }
            }
            // Persisting and broadcasting run inside the loop for every entry, whether or not its
            // star state changed.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(goodsList));
            //刷新外层页面数据
            MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(goodsList));
        }
        notifyDataSetChanged();
    }


    @Override
    protected void onDataInit(DynamicRepo repo) {
    }

    public void notifyDataSetChanged() {
        // The empty string is only a signal to redraw and carries no data; notifyClueView below
        // works the same way.
        postValue(notify, "");
    }

    public void notifyClueView() {
        postValue(notifyClueView, "");
    }

    public void getIMChatStatus(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        getRepo().getIMChatStatus(shopId, new HttpObserver<IMChatBean>("/bifrost/api/v3/setting/imChat") {
            @Override
            protected void onFailure(ApiException t) {
                // Failure posts false, which is also the initial value.
                postValue(openIM, false);
            }

            @Override
            protected void onSuccess(IMChatBean rsp) {
                postValue(openIM, rsp.result);
            }
        });
    }

    public void getLiveInfo(String liveId) {
        // The request pairs the current user's shop id with the given live id; a null response is
        // skipped and a failure posts nothing.
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).liveInfoRoom(WgUser.getUser().getShopId(), liveId), new HttpObserver<LiveInfoRoomRsp>("/lives/api/v3/live/info") {

            @Override
            protected void onSuccess(LiveInfoRoomRsp rsp) {
                if (rsp == null) return;
                postValue(liveInfo, rsp);
            }

            @Override
            protected void onFailure(ApiException t) {
            }
        });
    }
}
