/*
 * Callback contract through which goods list items hand user actions to their host: opening
 * details, viewing source, downloading, playing video, sharing, editing, deleting and statistics.
 * Most methods take the GoodsListBean involved, and some also take its list position or an anchor
 * View. setTop alone returns a value, a JsonLoader, and also takes a BaseResponseCallback.
 */
package com.draterex.dragon.helper;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.userProvider.BaseResponseCallback;

import java.util.List;

public interface GoodsEventCallback {

  void onGotoDetail(String cid, String from, GoodsListBean goodsListBean);

  void seeSource(GoodsListBean itemEntity);

  void onDownLoad(GoodsListBean entity);

  void saStatisticBM(String pageKind, GoodsListBean entity);

  void onTapImageView(int position, int watermark,String goodCid, View viewWidth);

  void onPlayVideo(String cid, String goodUrl);

  void onKeyShare(GoodsListBean entity,boolean isChangeArray);

  void onDeleteItem(GoodsListBean entity, int position);

  void onEdit(int from, View anchor, GoodsListBean goods);

  void onUndercarriage(GoodsListBean entity, int position);

  void showBmPopupWindow(View anchor, int from , GoodsListBean entity);

  void toasCartWindow(GoodsListBean entity);

  /**
   * Overload taking a list of MultiItemEntity and a RemarkBean instead of a single goods entry.
   */
  void toasCartWindow(List<MultiItemEntity> lists, RemarkBean remarkBean);

  void saveByAgentDistribution(GoodsListBean entity, int type);

  JsonLoader setTop(GoodsListBean entity, BaseResponseCallback callback, String cid);
}
