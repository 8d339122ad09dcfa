/*
 * Describes one banner from BannerBean.bannerList: its id, names and picture, plus how a tap on it
 * is handled. picJumpMode names the action, and each action keeps its details in its own field,
 * such as webviewUrl, linkUrl, openPopupInfo, share, openMiniApp, halfPopupInfo or offlinePopup.
 * The fields are public with no defaults, so any part missing from the data stays null or 0.
 */
package com.elronor.search.model.bean;

import com.draterex.dragon.bean.OfflineListBean;

public class BannerBody {

    /**
     * Jump-mode names as plain strings. OPEN_WEB equals "openWebview", the example value given on
     * picJumpMode.
     */
    public static final String OPEN_POPUP = "openPopup";
    public static final String OFFLINE_POPUP = "offlinePopup";//打开官方添加好友弹框
    public static final String OPEN_WEB = "openWebview";
    public static final String OPEN_MINI_APP = "openMiniApp";
    public static final String LINK = "link";
    public static final String SHARE = "share";
    public static final String HALF_POPUP = "halfPopup";

    // 基本信息
    /**
     * 广告位id
     */
    public int adsId;
    /**
     * 广告位banner名称
     */
    public String adsName;
    /**
     * 广告位banner typeName
     */
    public String adsTypeName;
    /**
     * 广告位图片地址 string
     */
    public String adsPic;
    /**
     * 点击图片跳转类型 string openWebview
     */
    public String picJumpMode;
    /**
     * 内嵌跳转H5链接 string
     */
    public String webviewUrl;
    /**
     * 外链跳转链接 string
     */
    public String linkUrl;
    /**
     * 打开弹窗信息 Object
     */
    public OpenPopupInfo openPopupInfo;

    /**
     * 分享配置 Object
     */
    public BannerShare share;

    /**
     * 打开小程序配置 Object
     */
    public MiniApp openMiniApp;

    /**
     * 半屏弹窗配置 Object
     */
    public HalfPopupInfo halfPopupInfo;

    /**
     * 官方添加好友弹框
     */
    public OfflineListBean.Offline offlinePopup;


    /**
     * autoRefresh is kept as a string rather than a boolean, so its value is text such as the
     * noted "true".
     */
    public static class OpenPopupInfo {
        /**
         * 弹窗Id
         */
        public String popupId;
        /**
         * 弹窗名称 string
         */
        public String popupName;
        /**
         * 关闭后是否自动刷新 string true
         */
        public String autoRefresh;
    }

    /**
     * 小程序配置
     */
    public static class MiniApp {
        public String miniAppId;
        public String miniAppPath;
    }

    /**
     * Share settings, three plain strings that are null until filled.
     */
    public static class BannerShare {
        public String miniCover;
        public String miniCode;
        public String miniPath;
    }

    /**
     * 半屏弹窗
     */
    public static class HalfPopupInfo {
        /**
         * 标题
         */
        public String title;
        /**
         * 按钮Name
         */
        public String buttonName;
        /**
         * 半收文案
         */
        public String content;
        /**
         * 半收文案图片
         */
        public String contentCover;
        /**
         * 半屏类型
         */
        public String contentType;
        /**
         * 自动播放
         */
        public String autoPlay;
        /**
         * 按钮跳转类型
         */
        public String bottonJumpMode;

        public String field_15;

        /**
         * The button's mini-program target, held as a ButtonOpenMiniInfo; null unless present.
         */
        public ButtonOpenMiniInfo buttonOpenMiniInfo;
        /**
         * 按钮跳转链接
         */
        public String buttonLinkUrl;

    }

    /**
     * 小程序配置
     */
    public static class ButtonOpenMiniInfo {
        public String appId;
        public String miniPath;
    }


}
