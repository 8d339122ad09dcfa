/*
 * Describes one banner entry: a jump mode string and the payload objects for the possible actions,
 * such as web links, mini-app targets, share data, half-screen and centre popups, and an offline
 * message. It also carries an item type that tells a normal image apart from a tip entry.
 */
package com.elronor.home.model.bean;

import com.draterex.dragon.bean.OfflineListBean;

public class BannerBody {

    /**打开网页
     *
     */
    public static final String OPEN_WEB = "openWebview";

    /**
     * 链接
     */
    public static final String LINK = "link";

    /**
     * 分享
     */
    public static final String SHARE = "share";


    /**
     * 小程序跳首页
     */

    public static final String OPEN_MINI_APP = "openMiniApp";


    /**
     * banner图点击弹窗
     */
    public static final String HALF_POPUP = "halfPopup";

    /**
     * 中部弹窗
     */
    public static final String OPEN_POPUP = "openPopup";

    /**
     * 离线消息
     */
    public static final String OFFLINE_POPUP = "offlinePopup";


    /**
     * These two values are the only item types declared here; itemType defaults to the first.
     */
    public static final int ITEM_TYPE_NORMAL = 0; //正常图片

    public static final int ITEM_TYPE_TIP = 1; //提示item

    /**
     * 交互类型
     * OPEN_MINI_APP 打开小程序  adsName miniApp
     * OPEN_WEB 打开h5    adsName
     */
    public String picJumpMode;


    public String webviewUrl;

    public int adsId;//广告ID

    public String adsName;//广告名称

    public String adsPic;//广告图片

    public String adsTypeName;//广告类型

    public String linkUrl;

    public MiniApp openMiniApp;


    public BannerShare share;

    public HalfPopupInfo halfPopupInfo;

    public OpenPopupInfo openPopupInfo;

    public OfflineListBean.Offline offlinePopup;//离线消息

    /**
     * Path and app id of the mini app to open.
     */
    public static class MiniApp {
        public String miniAppPath;

        public String miniAppId;
    }


    /**
     * Share data: code, cover image and path.
     */
    public static class BannerShare {
        public String miniCode;
        public String miniCover;
        public String miniPath;
    }

    /**
     * Content of the half-screen popup. All fields are strings, including autoPlay.
     */
    public static class HalfPopupInfo {

        public String contentCover;//半屏弹窗封面
        public String title;
        public String contentType;
        public String content;
        public String buttonName;
        public String autoPlay;
        public String bottonJumpMode;//openMiniApps小程序     button跳转按钮
        public ButtonOpenMiniInfo buttonOpenMiniInfo;//跳转小程序信息
        public String buttonLinkUrl;//跳转按钮网页
        public String field_15;//后台预留字段


    }


    /**
     * Centre popup identifiers; autoRefresh is kept as a string.
     */
    public static class OpenPopupInfo {
        public String popupId;//弹窗ID
        public String autoRefresh;//自动刷新

        public String popupName;//弹窗名称
    }

    /**
     * Target mini app for the half-screen popup's button.
     */
    public static class ButtonOpenMiniInfo {
        public String appId;
        public String miniPath;
    }


    private int itemType = ITEM_TYPE_NORMAL;

    public int getItemType() {
        return itemType;
    }

    /**
     * Any int is accepted; nothing limits it to the two declared item types.
     */
    public void setItemType(int type) {
        itemType = type;
    }



}
