/*
 * Pairs a price type code with its value; only classes in this package can construct it.
 */
package com.draterex.dragon.goods_config;

public class MinPriceType {

    public int priceType;
    public double value;

    MinPriceType(int priceType , double value){
        this.priceType = priceType;
        this.value = value;
    }
}
