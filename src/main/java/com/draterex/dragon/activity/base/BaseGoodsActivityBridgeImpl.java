/*
 * Implements the goods-list bridge that list screens call for item actions. Most calls are
 * forwarded to one GoodsHelper, built from the context and JavaScript handler given to the
 * constructor. A few actions are handled here instead. notifyChanged merges goods state cached in
 * preferences into the matching list item and redraws its row. showBmPopupWindow sizes a popup and
 * places it above an anchor view. seeSource picks which detail page to open from an item's source
 * fields. refreshAddPriceRule stores a price rule as JSON in preferences. The class is abstract
 * and is used through subclasses.
 */
package com.draterex.dragon.activity.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.fragment.GoodsActivityBridge;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RefreshGoodsBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.widget.BMPopupWindow;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.wgcommon.model.PreviewImageModel;

import java.util.List;

public abstract class BaseGoodsActivityBridgeImpl implements GoodsActivityBridge {

    /**
     * Created once in the constructor and shared by every delegating method; saStatisticBM calls a
     * static GoodsHelper method and does not use this instance.
     */
    private GoodsHelper mGoodsHelper;

    public BaseGoodsActivityBridgeImpl(Context mcontext, JavascriptHandler javascriptHandler) {
        this.mGoodsHelper = new GoodsHelper(mcontext, javascriptHandler);
    }

    /**
     * 商品 编辑
     */
    @Override
    public void onEdit(GoodsListBean itemInfo) {
        this.mGoodsHelper.editGoods(itemInfo);
    }

    /**
     * 大图预览
     */
    @Override
    public void showBigImage(List<GoodsListBean> itemInfo, PreviewImageModel imageModel) {
        this.mGoodsHelper.showBigImage(itemInfo, imageModel);
    }

    /**
     * 一键分享
     */
    @Override
    public void onKeyShare(GoodsListBean itemInfo, boolean showGuide, boolean scanText) {
        this.mGoodsHelper.onKeyShare(itemInfo, showGuide, scanText);
    }

    /**
     * 下载 单个商品 图片/视频
     *
     */
    @Override
    public void download(GoodsListBean itemInfo) {
        this.mGoodsHelper.download(itemInfo);
    }

    /**
     * 删除 商品
     */
    @Override
    public void delItem(String itemId, final DeleteItemDataProvider.OnDelCallback callBack) {
        this.mGoodsHelper.delGoods(itemId, callBack);
    }

    /**
     * 跳转 商品详情页
     */
    @Override
    public void jumpToDetail(String shopId, String goodsId, GoodsListBean itemInfo) {

        this.mGoodsHelper.jumpToDetail(shopId, goodsId, itemInfo);
    }

    /**
     * 跳转 商品详情页
     *
     */
    private void jumpToDetail(String url) {

        // URL overload, called only by seeSource for own-album items whose source is a link rather
        // than a parent album and item id pair.
        this.mGoodsHelper.jumpToDetail(url);
    }

    /**
     * 播放 视频
     */
    @Override
    public void playVideo(String videoUrl, String title) {

        this.mGoodsHelper.playVideo(videoUrl, title);
    }

    /**
     * 发布 商品
     */
    @Override
    public void publishNewGoods(boolean v) {

        this.mGoodsHelper.publishNewGoods(v);
    }

    /**
     * 购物车弹窗
     */
    @Override
    public void toastCartPopupWindow(final GoodsListBean itemInfo) {

        this.mGoodsHelper.toastCartPopupWindow(itemInfo);
    }

    @Override
    public void toastCartPopupWindow(final List<MultiItemEntity> entities, RemarkBean bean) {

        this.mGoodsHelper.toastCartPopupWindow(entities, bean);

    }

    /**
     * 排序 设为置顶
     *
     */
    @Override
    public JsonLoader setTop(GoodsListBean itemInfo, final BaseResponseCallback resultCallback, final String mItemId) {

        // The helper takes the item id before the callback, the reverse of this method's parameter
        // order.
        return this.mGoodsHelper.setTop(itemInfo, mItemId, resultCallback);
    }

    /**
     * 进入小程序
     */
    @Override
    public void startMiniApp(String appId, String path, String extraData) {

        this.mGoodsHelper.startMiniApp(appId, path, extraData);
    }

    /**
     * 组合 评论数据
     */
    @Override
    public List<RemarkBean> organizedRemarkData(final GoodsListBean itemInfo) {
        return this.mGoodsHelper.organizedRemarkData(itemInfo);
    }

    /**
     * 刷新同步商品状态
     */
    @Override
    public void notifyChanged(Activity mActivity, final List<MultiItemEntity> mList, final RecyclerView.Adapter mAdapter) {
        // Any exception while parsing or merging is printed and swallowed, so a failure here never
        // reaches the caller.
        try {
            if (mList == null || mList.size() == 0) {
                return;
            }

            // Parses the goods state saved in preferences under "js_theme_data"; nothing is merged
            // or redrawn when parsing yields null.
            RefreshGoodsBean mRefreshGoodsBean = GsonUtils.parseJSON(
                    PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data", ""),
                    RefreshGoodsBean.class);
            if (mRefreshGoodsBean != null) {
                int pos = 0;
                // Looks for the first GoodsListBean whose goods id equals the cached one; pos is
                // updated for each goods item visited, so on a match it holds that item's index
                // when the loop breaks.
                for (int n = 0; n < mList.size(); n++) {
                    if (mList.get(n) instanceof GoodsListBean) {
                        GoodsListBean itemInfo = (GoodsListBean) mList.get(n);
                        pos = n;
                        if (itemInfo.getGoods_id().equals(mRefreshGoodsBean.getGoods_id())) {
                            // The cached share time goes into both the current and old share time
                            // fields, along with the distribution mark and the added flag; source
                            // ids are copied only when the cached bean has a source.
                            itemInfo.setShare_time(mRefreshGoodsBean.getShare_time());
                            itemInfo.setOld_share_time(mRefreshGoodsBean.getShare_time());
                            itemInfo.setMyItemDistributionAgentMark(mRefreshGoodsBean.getMyItemDistributionAgentMark());
                            itemInfo.setIs_added(mRefreshGoodsBean.getIs_added());
                            if (mRefreshGoodsBean.getFrom() != null) {
                                itemInfo.getFrom().setMe_goods_id(mRefreshGoodsBean.getFrom().getMe_goods_id());
                                itemInfo.getFrom().setMe_shop_id(mRefreshGoodsBean.getFrom().getMe_shop_id());
                            }
                            break;
                        }
                    }
                }
                // Only one row is redrawn, not the whole adapter; for example, a match at index 3
                // calls notifyItemChanged(3).
                if (mAdapter != null && pos < mList.size()) {
                    mAdapter.notifyItemChanged(pos);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showBmPopupWindow(Activity activity, View anchorView, int position, GoodsListBean itemInfo, BMPopupWindow.OnCallback callback) {
        try {
            // The popup has a fixed size of 128 by 104 dp, converted to pixels for the activity's
            // screen density.
            BMPopupWindow bmPopupWindow = new BMPopupWindow(activity,itemInfo,callback);
            int width = Utils.dp2px(activity,128);
            int height = Utils.dp2px(activity,104);
            bmPopupWindow.setWidth(width);
            bmPopupWindow.setHeight(height);
            // When the NodeConfig switch is on, the popup is shown only while the activity is
            // neither finishing nor destroyed, because showing a window on a dead activity can
            // throw; otherwise it is shown unconditionally.
            if (NodeConfig.crashFixCrashPopupWindowException()){
                if (activity != null && !activity.isFinishing()
                        && !activity.isDestroyed()) {
                    // The negative y offset of popup height plus anchor height lifts the popup
                    // from below the anchor to directly above it, right-aligned by Gravity.END;
                    // for example, a 208 px popup over a 60 px anchor gives an offset of -268.
                    bmPopupWindow.showAsDropDown(anchorView, 0, -(height+anchorView.getHeight()), Gravity.END);
                }
            }else{
                bmPopupWindow.showAsDropDown(anchorView, 0, -(height+anchorView.getHeight()), Gravity.END);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计 BM 数据
     * @param name 行为名
     */
    @Override
    public void saStatisticBM(String name, GoodsListBean itemInfo) {
        GoodsHelper.trackBmData(name,itemInfo);
    }

    /**
     * 代理分润一键保存
     *
     *
     */
    @Override
    public void saveByAgentDistribution(final Activity activity, final List<MultiItemEntity> mList,
                                        GoodsListBean itemInfo,final int position,
                                        final RecyclerView.Adapter adapter) {
        this.mGoodsHelper.saveByAgentDistribution(itemInfo,new NotifyCallBack() {
            @Override
            public void notifyDataSetChanged() {
                // Redraws only the given row when position indexes into mList, and falls back to a
                // full refresh for any out-of-range position such as -1.
                if (position >= 0 && position < mList.size()){
                    adapter.notifyItemChanged(position);
                }else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onButtonClick(String buttonName) {

            }
        });

    }

    /**
     * 查看来源
     */
    @Override
    public void seeSource(GoodsListBean itemInfo) {
        // Own-album items open their parent item when both parent ids are set, or else their
        // source link; when neither exists, nothing opens. Other items open the detail page given
        // by the source's me_shop_id and me_goods_id.
        if (itemInfo.isIs_my_album()) {
            String parent_album_id = itemInfo.getFrom().getParent_album_id();
            String parent_item_id = itemInfo.getFrom().getParent_item_id();
            if (!TextUtils.isEmpty(parent_album_id) && !TextUtils.isEmpty(parent_item_id)) {
                jumpToDetail(parent_album_id, parent_item_id, null);
            } else if (!TextUtils.isEmpty(itemInfo.getFrom().getLink())) {
                String link = itemInfo.getFrom().getLink();
                // A site-relative static path is made absolute by dropping its first slash and
                // prepending the native host, so "/static/a.html" becomes the host followed by
                // "static/a.html".
                if (link.startsWith("/static/")) {
                    link = UrlConfig.getHostNative() + link.replaceFirst("/", "");
                }
                // Utils.addParamForURL appends its parameters before the URL is opened.
                jumpToDetail(Utils.addParamForURL(link));
            }
        } else {
            jumpToDetail(itemInfo.getFrom().getMe_shop_id(), itemInfo.getFrom().getMe_goods_id(), null);
        }
    }

    /**
     * 刷新同步 商品数据
     */
    @Override
    public void refreshGoods(String mItemId, BaseResponseCallback resultCallback) {
        this.mGoodsHelper.refreshGoods(mItemId, resultCallback);
    }

    /**
     * 同步原价的加价规则
     */
    @Override
    public void refreshAddPriceRule(AlbumInfoBean.ResultBean.AlbumBean.AutoIncreasePriceConfigBean itemInfo) {

        // A null rule is ignored and any rule saved earlier stays; otherwise the rule is
        // serialized with the shared Gson instance and saved through PrefsUtils.
        if (itemInfo != null) {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), GsonFactory.getSingletonGson().toJson(itemInfo), "js_increasePriceConfig");
        }
    }
}
