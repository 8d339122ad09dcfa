/*
 * Placeholder implementation: the setter ignores its input and the getter always returns 0.
 */
package com.draterex.dragon.remark.goodsPrivate;

public class GoodPrivateDelegateImpl implements GoodsPrivateInterface {
    @Override
    public void setGoodsPrivate(String value) {

    }

    @Override
    public int getGoodsPrivate() {
        return 0;
    }
}
