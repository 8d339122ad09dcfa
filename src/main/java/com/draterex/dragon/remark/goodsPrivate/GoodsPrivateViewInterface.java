/*
 * View callback that receives a privacy value as an int.
 */
package com.draterex.dragon.remark.goodsPrivate;

public interface GoodsPrivateViewInterface {
    void setPrivate(int value);
}
