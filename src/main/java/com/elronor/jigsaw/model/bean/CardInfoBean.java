/*
 * Plain data holder for a card's price texts, card type and background resource id.
 */
package com.elronor.jigsaw.model.bean;

public class CardInfoBean {
    public String price;
    public String oriPrice;
    public String priceTag;
    public String priceDesc;
    public int cardType;
    public int bgResId;

}
