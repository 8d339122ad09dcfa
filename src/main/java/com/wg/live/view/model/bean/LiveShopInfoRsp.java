/*
 * Gson-mapped shop and identity response for the live feature. Each private field is bound by
 * @SerializedName to a JSON key and exposed through a getter and setter with no checks. A field
 * missing from the JSON keeps its Java default: false for the primitive booleans, 0 for status,
 * and null for the strings and the boxed quickRelease flag.
 */
package com.wg.live.view.model.bean;

import com.google.gson.annotations.SerializedName;

public class LiveShopInfoRsp {

    // 其他子帐号进入，身份类型：
    // 店员staff；营养师nutritionist；作者writer；运营operator；员工employee；帐号没有微信
    // 号异常exception
    @SerializedName("identityType")
    private String identityType;

    // 员工id
    @SerializedName("staffId")
    private String staffId;

    // 店铺名称
    @SerializedName("shopName")
    private String shopName;

    // 小介绍
    @SerializedName("shopNickName")
    private String shopNickName;

    // 店铺logo
    @SerializedName("shopLogo")
    private String shopLogo;

    // 直播流程介绍网页URL
    @SerializedName("liveTutorial")
    private String liveTutorial;

    // 店长是否绑定过微信支付，true表示已绑定，false表示未绑定
    @SerializedName("hasWePay")
    private boolean hasWePay;
    // 是否认证
    @SerializedName("isAuthenticate")
    private boolean isAuthenticate;

    @SerializedName("miniAppName")
    private String miniAppName;

    /**
     * 当前直播状态
     */
    @SerializedName("status")
    private int status;

    /**
     * 快捷发布开播
     */
    @SerializedName("quickRelease")
    private Boolean isOpenQuickIcon;

    // 直播id
    @SerializedName("liveId")
    private String liveId;

    /**
     * Returns the boxed quickRelease value, which is null when the JSON omits the key, so unboxing
     * it into a boolean without a null check throws NullPointerException.
     */
    public Boolean isOpenQuickReleaseIcon() {
        return isOpenQuickIcon;
    }

    public void setOpenQuickIcon(Boolean openQuickIcon) {
        isOpenQuickIcon = openQuickIcon;
    }

    public String getMiniAppName() {
        return miniAppName;
    }

    public void setMiniAppName(String miniAppName) {
        this.miniAppName = miniAppName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getLiveTutorial() {
        return liveTutorial;
    }

    public void setLiveTutorial(String liveTutorial) {
        this.liveTutorial = liveTutorial;
    }

    public boolean isHasWePay() {
        return hasWePay;
    }

    public void setHasWePay(boolean hasWePay) {
        this.hasWePay = hasWePay;
    }

    public boolean isAuthenticate() {
        return isAuthenticate;
    }

    public void setAuthenticate(boolean authenticate) {
        isAuthenticate = authenticate;
    }

    public String getShopNickName() {
        return shopNickName;
    }

    public void setShopNickName(String shopNickName) {
        this.shopNickName = shopNickName;
    }

    /**
     * Declared among the accessors, but mapped the same way as the fields above, to the JSON key
     * hasRecords, and false when that key is absent.
     */
    @SerializedName("hasRecords")
    private boolean hasRecords;

    public boolean isHasRecords() {
        return hasRecords;
    }

    public void setHasRecords(boolean hasRecords) {
        this.hasRecords = hasRecords;
    }


    /**
     * Kept as raw text; nothing here checks its format or whether it is present.
     */
    @SerializedName("appId")
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 商铺id
     */
    @SerializedName("shopId")
    private String shopId;

    /**
     * 是否有访问权限
     */
    @SerializedName("hasPermissionVisit")
    private boolean hasPermissionVisit;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    /**
     * False whenever hasPermissionVisit is missing from the response, since Gson leaves the
     * primitive default in place.
     */
    public boolean isHasPermissionVisit() {
        return hasPermissionVisit;
    }

    public void setHasPermissionVisit(boolean hasPermissionVisit) {
        this.hasPermissionVisit = hasPermissionVisit;
    }
}
