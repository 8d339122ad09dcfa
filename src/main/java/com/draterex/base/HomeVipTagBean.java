/*
 * Holds home-screen membership badge data: flags for the member badge and the assessment bonus
 * badge, plus level, name, discount settings, upgrade gap, claim status and bonus. It has no
 * logic. Each field is read and written only through its own getter and setter, and unset fields
 * keep Java defaults: false, 0 or null.
 */
package com.draterex.base;

public class HomeVipTagBean {

    //    是否是首页会员标识
    private boolean sellerLevelCard;
    public boolean isSellerLevelCard() {
        return sellerLevelCard;
    }
    public void setSellerLevelCard(boolean sellerLevelCard) {
        this.sellerLevelCard = sellerLevelCard;
    }

    private boolean sellerBonus;

    //      是否是首页商家的考核奖金标识
    public boolean isSellerBonus() {
        return sellerBonus;
    }

    public void setSellerBonus(boolean sellerBonus) {
        this.sellerBonus = sellerBonus;
    }

    //会员等级
    private int cardLevel;
    //会员名称
    private String vipName;
    //1=返点   2=折扣
    private int discountType;
    //	折扣（例：0.8） 3折传0.3【（1-0.3 = 0.7）0.3占比30% 剩余有所谓的70%是我赚的】
    private String discount;
    //升级差额
    private String differenceAmount;
    //0未领取  1已领取
    private int receiveStatus;
    //最大返点
    private String maxDiscount;
    //考核奖金
    private int bonus;

    public int getCardLevel() {
        return cardLevel;
    }
    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }
    public String getVipName() {
        return vipName;
    }
    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
    public int getDiscountType() {
        return discountType;
    }
    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }
    public String getDiscount() {
        return discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public String getDifferenceAmount() {
        return differenceAmount;
    }
    public void setDifferenceAmount(String differenceAmount) {
        this.differenceAmount = differenceAmount;
    }
    public int getReceiveStatus() {
        return receiveStatus;
    }
    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
    public String getMaxDiscount() {
        return maxDiscount;
    }
    public void setMaxDiscount(String maxDiscount) {
        this.maxDiscount = maxDiscount;
    }
    /**
     * bonus is an int, while the amount-like fields discount, differenceAmount and maxDiscount are
     * kept as strings.
     */
    public int getBonus() {
        return bonus;
    }
    public void setBonus(int bonus) {
        this.bonus = bonus;
    }
}
