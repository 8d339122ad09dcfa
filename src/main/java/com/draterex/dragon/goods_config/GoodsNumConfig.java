/*
 * Holds the settings for a goods number: the number string passed to the constructor, a VIP flag,
 * a rule type, an integer rule array, three switches and an effective-range string. The class is
 * plain state with getters and setters and no checks between fields. getItemType returns 0. The
 * other GoodsConfig subclasses here return 4, 2, 8, 5 and 7.
 */
package com.draterex.dragon.goods_config;

public class GoodsNumConfig extends GoodsConfig {

    private String num;

    private boolean isVipUser;

    private String ruleType;

    private int[] goodsNumRule;

    private boolean goodsNumSwitch;

    private boolean formatCodeSwitch;

    private String effectiveRange;

    private boolean defaultGeneration;

    /**
     * Only num is set here. The booleans start false, and ruleType, goodsNumRule and
     * effectiveRange start null until their setters run.
     */
    public GoodsNumConfig(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isVipUser() {
        return isVipUser;
    }

    public void setVipUser(boolean vipUser) {
        isVipUser = vipUser;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements also changes this
     * config.
     */
    public int[] getGoodsNumRule() {
        return goodsNumRule;
    }

    /**
     * Keeps the caller's array reference as it is. Later changes to that array show through
     * getGoodsNumRule.
     */
    public void setGoodsNumRule(int[] goodsNumRule) {
        this.goodsNumRule = goodsNumRule;
    }

    public boolean isGoodsNumSwitch() {
        return goodsNumSwitch;
    }

    public void setGoodsNumSwitch(boolean goodsNumSwitch) {
        this.goodsNumSwitch = goodsNumSwitch;
    }

    public boolean isFormatCodeSwitch() {
        return formatCodeSwitch;
    }

    public void setFormatCodeSwitch(boolean formatCodeSwitch) {
        this.formatCodeSwitch = formatCodeSwitch;
    }

    public String getEffectiveRange() {
        return effectiveRange;
    }

    public void setEffectiveRange(String effectiveRange) {
        this.effectiveRange = effectiveRange;
    }

    public boolean isDefaultGeneration() {
        return defaultGeneration;
    }

    public void setDefaultGeneration(boolean defaultGeneration) {
        this.defaultGeneration = defaultGeneration;
    }

    /**
     * Fixed type code 0 for this kind of config entry.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
