/*
 * Plain holder for whether the shopping cart is shown and its item count.
 */
package com.elronor.home.model.bean;

public class ShoppingCartBean {

    /**
     * 是否展示购物车
     */
    public boolean showCart;

    public int count;
}
