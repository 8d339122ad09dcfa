/*
 * Public-field album data holder covering identity, display assets, VIP and account state, feature
 * switches, a commodity count, a nested auto price-increase config and default watermarks. It has
 * no logic of its own; every field is read and written directly.
 */
package com.elronor.home.model.bean;

import com.draterex.dragon.bean.WatermarkBean;

import java.util.List;

public class Album {
    public String id;
    public String name;
    public String icon;
    public String desc;
    public String banner;
    public String qrcode;
    public boolean online;
    public String vipLeftDay;
    public String userType;
    public boolean isShowTips;
    public boolean isShowCart;
    public boolean isWatermark;
    public boolean isHdSwitcher;
    public boolean isTourist;
    public int ewmpVipLeftDay;
    public boolean ewmpReviewedAlert;
    public String avatarFrame;
    public int vipState;
    public boolean isOpenImageSearch;
    /**
     * Defaults to true; every other boolean field here starts false.
     */
    public boolean isSearchAcceleration = true;
    public int myCommidityCount;
    public AutoIncreasePriceConfigBean autoIncreasePriceConfig;
    /**
     * No default is set, so this list is null until assigned.
     */
    public List<WatermarkBean> defaultWatermark;

    /**
     * Price-increase config with private fields behind accessors. type and value are untyped
     * Objects, so callers must check their runtime class before casting.
     */
    public static class AutoIncreasePriceConfigBean {

        private boolean isHaveConfig;
        private Object type;
        private Object value;

        public boolean isIsHaveConfig() {
            return isHaveConfig;
        }

        public void setIsHaveConfig(boolean isHaveConfig) {
            this.isHaveConfig = isHaveConfig;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
