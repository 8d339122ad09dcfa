/*
 * Single callback that receives the id of the goods to switch to.
 */
package com.draterex.dragon.helper;

/**
 * 通知商品换款
 */
public interface GoodsChanger {
  void onChangeGoods(String goodsId);

}
