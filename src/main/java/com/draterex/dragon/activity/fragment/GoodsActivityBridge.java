/*
 * Declares the operations a host supplies to goods-list code: paging and refresh control, album
 * and cart state, sharing, editing, deleting, popups, dialogs and analytics reporting. Only one
 * method has a body, the five-argument setTartAlbum default, so every other method must be
 * implemented.
 */
package com.draterex.dragon.activity.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.widget.BMPopupWindow;
import com.elronor.wgcommon.model.PreviewImageModel;

import java.util.List;

public interface GoodsActivityBridge {
    boolean isFromFans();
    boolean isAttention();
    RefreshState getRefreshState();
    /**
     * These three methods close the refresh and load-more states and mark whether more data
     * remains.
     */
    void finishLoadmore();
    void finishrefresh();
    void setNoMoreData(boolean noData);
    void refreshName(String albumName);
    void showBigImage(List<GoodsListBean> beans, PreviewImageModel element);
    void startMiniApp(String appID, String path, String query);
    /**
     * The result of the refresh is delivered through the callback, not a return value.
     */
    void refreshGoods(String requestAct, BaseResponseCallback callback);

    String getRequestAct();

    void onKeyShare(GoodsListBean shere, boolean b, boolean b1);

    void enableRefresh();
    void disableRefresh();
    void changeOtherFragment(BaseMyAlbumFragment myAlbumFragment, String titleName);
    void showProgressDialog();
    /**
     * Returns the JsonLoader for the pin request, so the caller holds the request it started.
     */
    JsonLoader setTop(GoodsListBean t, BaseResponseCallback callback, String type);
    void download(GoodsListBean shere);
    /**
     * Deletion and taking an item off the shelf both identify it by content id and report through
     * OnDelCallback.
     */
    void delItem(String contentId, DeleteItemDataProvider.OnDelCallback callback);
    void undercarriage(String contentId, DeleteItemDataProvider.OnDelCallback callback);
    void refreshAddPriceRule(AlbumInfoBean.ResultBean.AlbumBean.AutoIncreasePriceConfigBean autoIncreasePriceConfig);
    void seeSource(GoodsListBean item);
    void playVideo(String videoUrl, String videoCoverUrl);
    void hideProgressDialog();
    void notifyChanged(Activity activity, List<MultiItemEntity> ts, RecyclerView.Adapter adapter);
    void notifyFormatChanged();
    void onEdit(GoodsListBean shere);

    /**
     * This three-argument form is abstract. The overload below, with fromHatchUpTo, defaults to
     * doing nothing, so an implementer that does not override it silently drops those calls.
     */
    void setTartAlbum(AlbumInfoBean.ResultBean.TargetAlbumBean targetAlbum, AlbumInfoBean.ResultBean.AlbumBean mAlbum, AlbumInfoBean.ResultBean.VipRenewalInfo vipRenewalInfo);
    default void setTartAlbum(AlbumInfoBean.ResultBean.TargetAlbumBean targetAlbum, AlbumInfoBean.ResultBean.AlbumBean mAlbum, AlbumInfoBean.ResultBean.VipRenewalInfo vipRenewalInfo,boolean fromHatchUpTo){}
    void showAddCart(boolean isShow);
    void toastCartPopupWindow(GoodsListBean goodsListBean);
    /**
     * Overload that builds the cart popup from a whole item list plus a remark bean, instead of
     * from a single goods item.
     */
    void toastCartPopupWindow(List<MultiItemEntity> datas, RemarkBean tapBean);
    List<RemarkBean> organizedRemarkData(GoodsListBean goodsListBean);
    /**
     * isTop is passed as an int, and the adapter is handed in so the implementer can refresh the
     * list.
     */
    void saveByAgentDistribution(Activity activity, List<MultiItemEntity> data, GoodsListBean t, int isTop, RecyclerView.Adapter s_adapter);
    void publishNewGoods(boolean b);
    boolean needShowTop(BaseMyAlbumFragment myAlbumFragment, int position);
    void onNoPermission(String message);
    void jumpToDetail(String contentId, String imgUrl, GoodsListBean t);
    void enableLoadMore();
    /**
     * isTop and the OnCallback travel with the anchor view so the popup can report its choice back
     * to the caller.
     */
    void showBmPopupWindow(Activity activity, View v, int isTop, GoodsListBean shere, BMPopupWindow.OnCallback onCallback);
    void saStatisticBM(String operate, GoodsListBean shere);
}
