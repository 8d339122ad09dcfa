/*
 * Holds the signed-in user's session values, kept both in string preferences and in the WgStorage
 * entry under USER_INFO. The reload constructor fills each field from its preference key and falls
 * back to the stored object only when that value is empty. Most setters write the whole object
 * back into WgStorage. The token and shop id setters also push both values through
 * ModuleInterfaceServerTool.synLoginData. Equality depends only on token and shop id.
 */
package com.elronor.wguser.bean;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wguser.shadow.ModuleInterfaceServerTool;

public class UserInfo {
    private String deviceToken;
    /**
     * WgStorage key that the persisting setters overwrite with this object and that the reload
     * constructor reads back as its fallback.
     */
    public static final  String USER_INFO="USER_INFO";
    private String token;
    private String uid;
    private String shopId;
    private String shopName;
    private String vipObject;
    private String deviceName;
    private String openId;
    private String enterUrl;
    private String mUserName;
    private String mAvatarUrl;
    private String phoneNum;

    public UserInfo() {
    }

    public UserInfo(boolean reload) {
        if (reload) {
            // Fetched once and possibly null, for example before any setter has run; in that case
            // empty preferences just leave the fields empty.
            UserInfo userInfo = (UserInfo) WgStorage.get(USER_INFO);
            // The assignment inside the condition keeps the preference value in the field, so the
            // stored copy is consulted only when that value is null or empty.
            if (TextUtils.isEmpty(token = PrefsUtils.loadPrefString(WgApp.app.getApp(), "token", ""))) {
                if (userInfo != null) {
                    token = userInfo.getToken();
                }
            }

            if (TextUtils.isEmpty(enterUrl = PrefsUtils.loadPrefString(WgApp.app.getApp(), "enter_url"))) {
                if (userInfo != null) {
                    enterUrl = userInfo.getEnterUrl();
                }
            }

            // uid is read with "0" as the default, and TextUtils.isEmpty treats "0" as non-empty,
            // so a returned "0" is kept and never replaced by the stored copy.
            if (TextUtils.isEmpty(uid = PrefsUtils.loadPrefString(WgApp.app.getApp(), "UNION_id", "0"))) {
                if (userInfo != null) {
                    uid = userInfo.getUid();
                }
            }

            if (TextUtils.isEmpty(shopId = PrefsUtils.loadPrefString(WgApp.app.getApp(), "shop_id"))) {
                if (userInfo != null) {
                    shopId = userInfo.getShopId();
                }
            }

            if (TextUtils.isEmpty(openId = PrefsUtils.loadPrefString(WgApp.app.getApp(), "open_id"))) {
                if (userInfo != null) {
                    openId = userInfo.getOpenId();
                }
            }
            if (TextUtils.isEmpty(vipObject = PrefsUtils.loadPrefString(WgApp.app.getApp(), "vip_object"))) {
                if (userInfo != null) {
                    vipObject = userInfo.getVip();
                }
            }
            // Name and avatar come only from this JSON, with no stored-object fallback: its
            // shopName member goes to mUserName and userIcon to mAvatarUrl. The shopName field
            // itself is not set here.
            String jsUserInfo = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_unfoldAlbumInfo");
            if (!TextUtils.isEmpty(jsUserInfo)) {
                mUserName = JsonUtils.getString(jsUserInfo, "shopName");
                mAvatarUrl = JsonUtils.getString(jsUserInfo, "userIcon");
            }
        }
    }

    /**
     * Writes null to the preference keys but leaves the fields and the WgStorage entry as they
     * are, so a later reload can still fall back to the stored object.
     */
    public void clear() {
        PrefsUtils.savePrefString(WgApp.app.getApp(),"token",null);
        PrefsUtils.savePrefString(WgApp.app.getApp(),"enter_url",null);
        PrefsUtils.savePrefString(WgApp.app.getApp(),"UNION_id",null);
        PrefsUtils.savePrefString(WgApp.app.getApp(),"shop_id",null);
        PrefsUtils.savePrefString(WgApp.app.getApp(),"js_shop_name",null);
        PrefsUtils.savePrefString(WgApp.app.getApp(),"open_id",null);
        PrefsUtils.savePrefString(WgApp.app.getApp(),"vip_object",null);
    }

    private String banner;
    public void setBanner(String banner) {
        this.banner=banner;
    }
    public String getBanner(){
        return this.banner;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceToken(){
        return deviceToken;
    }
    public void setDeviceToken(String deviceToken){
        this.deviceToken=deviceToken;
    }

    public String getToken() {
        // An empty token is reread from preferences on each call, so a value saved after
        // construction still shows up here; getShopId does the same for the shop id.
        if(TextUtils.isEmpty(token)){
            token = PrefsUtils.loadPrefString(WgApp.app.getApp(), "token", "");
        }
        return token;
    }

    /**
     * Field and storage are updated before the sync. The sync reads through getToken and
     * getShopId, so an empty shop id is refilled from preferences at that moment.
     */
    public void setToken(String token) {
        this.token = token;
        WgStorage.put(USER_INFO,this);
        //写入 token
        ModuleInterfaceServerTool.synLoginData(getToken(),getShopId());
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        WgStorage.put(USER_INFO,this);
    }

    public String getShopId() {
        if(TextUtils.isEmpty(shopId)){
            shopId = PrefsUtils.loadPrefString(WgApp.app.getApp(), "shop_id");
        }
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
        WgStorage.put(USER_INFO,this);
        //写入 shopId
        ModuleInterfaceServerTool.synLoginData(getToken(),getShopId());

    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Also saved under js_shop_name, the preference key that clear resets but the constructor
     * never reads.
     */
    public void setShopName(String shopName) {
        this.shopName = shopName;
        WgStorage.put(USER_INFO,this);
        PrefsUtils.savePrefString(WgApp.app.getApp(),"js_shop_name",shopName);
    }

    public String getVip() {
        return vipObject;
    }

    public void setVip(String vip) {
        this.vipObject = vip;
        WgStorage.put(USER_INFO,this);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId=openId;
        WgStorage.put(USER_INFO,this);
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
        WgStorage.put(USER_INFO,this);
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * The name, avatar, phone, login time, banner and device setters only change the field; none
     * of them persists anything.
     */
    public void setUserName(String user) {
        this.mUserName = user;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    private long loginTime;

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }


    /**
     * Only token and shop id are compared, and TextUtils.equals counts two nulls as equal, so two
     * objects built with reload false are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        UserInfo userInfo = (UserInfo)obj;
        return TextUtils.equals(token, userInfo.token) && TextUtils.equals(shopId, userInfo.shopId);
    }
}
