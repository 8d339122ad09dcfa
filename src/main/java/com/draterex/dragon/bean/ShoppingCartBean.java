/*
 * Public mutable fields holding a cart's item count and display flag.
 */
package com.draterex.dragon.bean;

public class ShoppingCartBean {
    public int count;
    // 是否是悬浮的购物车
    public boolean showCart;
}
