/*
 * Setter and getter for a goods privacy value, taken as text and read back as an int.
 */
package com.draterex.dragon.remark.goodsPrivate;

public interface GoodsPrivateInterface {

    void setGoodsPrivate(String value);

    int getGoodsPrivate();

}
