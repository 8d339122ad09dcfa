/*
 * Stores pop-up notice state in app preferences through PrefsUtils. savePopNoticeConfig stores a
 * JSON config that lists notices by tip type. popIsShow looks up whether a given tip type is
 * enabled, using the tip-type strings below as its keys. The remaining getters and setters persist
 * click and show flags, a forward count, a try-prompt show time, and the last forwarding user's
 * icon and shop id. Some setters also post WgBus events so that screens showing the publish notice
 * can update.
 */
package com.draterex.dragon.utils;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.Constants;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.elronor.wgcommon.WgApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PopNoticeManager {
    /**
     * Tip-type values that popIsShow compares against each config entry's getTipType.
     */
    public static String shareImageTextTip = "shareImageTextTip";
    public static String tenDayFlag = "tenDayFlag";
    public static String androidNotOpenAutoSelectPic = "androidNotOpenAutoSelectPic";//android未开启自动成片 弹窗
    public static String addImageContent = "addImageContent";//编辑图文时-添加内容 弹窗
    public static String imageTextSavePopup = "imageTextSavePopup"; //图文保存弹窗
    public static String androidOpenAutoSelectPic = "androidOpenAutoSelectPic"; //key值（android系统开启了自动成片）
    public static String homePageGoodsResourceRemind = "homePageGoodsResourceRemind";//首页热点资源提醒 弹窗
    public static String homePageFirstPublishImage = "homePageFirstPublishImage";//首页成功导入素材的用户 发布图文 弹窗
    public static String homePagePublishImageV2 = "homePagePublishImageV2"; //发圈成功后 跳转成片的弹窗2.0
    public static String homePagePublishImageFinger = "homePagePublishImageFinger"; //发圈成功后 跳转成片的 手指
    public static String personalPaneOptimize = "personalPaneOptimize";
    public static String homePagePublishImage = "homePagePublishImage";
    public static String homePageForwardItem = "homePageForwardItem";
    public static String editForwardItemShareFriend = "editForwardItemShareFriend";
    public static String editPublishImageShareFriend = "editPublishImageShareFriend";
    public static String homePageAddButton = "homePageAddButton"; // 发布按钮处展示 手指弹窗
    public static String homePageMultiForward = "homePageMultiForward"; // 转发v2   手指弹窗
    public static String publishInMyAlbumContent = "publishInMyAlbumContent";
    public static String multiShareJump = "multiShareJump";
    public static String personalPageJump = "personalPageJump";
    public static String personalPageSharePane = "personalPageSharePane";
    public static String androidShareFriendOptimize = "androidShareFriendOptimize";  //android转发内容朋友圈分享栏优化
    public static String androidForwardShareTip = "androidForwardShareTip"; //android转发详情分享提示

    public static int AUTO_PAST_DIALOG_STYLE_ONE = 1;
    public static int AUTO_PAST_DIALOG_STYLE_TWO = 2;

    public static PopNoticeItemBean popIsShow(String tipType){
        try {
            // The whole stored JSON is parsed again on every call. A null list falls through to
            // null, and parse failures are caught below and also give null.
            List<PopNoticeItemBean> list = JSON.parseArray(getPopNoticeConfig(),PopNoticeItemBean.class);
            if (list!=null&&list.size()>0){
                for (int i = 0;i<list.size();i++){
                    final PopNoticeItemBean popNoticeItemBean = list.get(i);
                    // Returns the first entry whose tip type matches and whose tipFlag is true. A
                    // matching but disabled entry is skipped, so a later duplicate can still
                    // match. A null tipType throws here, is caught, and gives null.
                    if (tipType.equals(popNoticeItemBean.getTipType())&&popNoticeItemBean.isTipFlag()){
                        return popNoticeItemBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPopNoticeConfig() {
        // Returns an empty string when nothing has been saved.
        return PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.POP_NOTICE_CONFIG, "");
    }

    public static void savePopNoticeConfig(String json) {
        PrefsUtils.savePrefString(WgApp.app.getApp(), Constants.POP_NOTICE_CONFIG, json);
    }

    /**
     * 弹框发布按钮是否展示
     */
    public static boolean getPopNoticeBtnShowFlag() {
        // Reads a different key from the one getPopNoticeShareBtnShowFlag reads, so these two show
        // flags are stored independently.
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_CONFIG_SHARE_BTN_FLAG, false);
    }

    public static void savePopNoticeBtnShowFlag(boolean isShow) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_CONFIG_SHARE_BTN_FLAG, isShow);
    }

    /**
     * 弹框发布按钮是否点击
     */
    public static boolean getPopNoticeShareBtnClickFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_SHARE_BTN_CLICK_FLAG, false);
    }

    public static void setPopNoticeShareBtnClickFlag(boolean isClick) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_SHARE_BTN_CLICK_FLAG, isClick);
        // SHOW_PUBLISH_POP_NOTICE is posted on every call, whether the flag is being set or
        // cleared.
        WgBus.post("SHOW_PUBLISH_POP_NOTICE");
        // A click also clears the stored show flag and posts HIDE_PUBLISH_POP_NOTICE with false.
        // Clearing the show flag posts nothing itself, because that setter posts only when
        // showing.
        if (isClick) {
            setPopNoticeShareBtnShowFlag(false);
            WgBus.post("HIDE_PUBLISH_POP_NOTICE", false);
        }
    }

    public static void setPopNoticeShareBtnShowFlag(boolean isShow) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_SHARE_BTN_SHOW_FLAG, isShow);
        // Only turning the flag on posts HIDE_PUBLISH_POP_NOTICE, with true; turning it off posts
        // nothing.
        if (isShow) {
            WgBus.post("HIDE_PUBLISH_POP_NOTICE", true);
        }
    }

    public static boolean getPopNoticeShareBtnShowFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_SHARE_BTN_SHOW_FLAG, false);
    }

    public static boolean getEditFastShareBtnClickFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_EDIT_SHARE_BTN_CLICK_FLAG, false);
    }

    public static void saveEditFastShareBtnClickFlag(boolean clicked) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_EDIT_SHARE_BTN_CLICK_FLAG, clicked);
    }

    public static boolean getEditFastForwardBtnClickFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_EDIT_FORWARD_BTN_CLICK_FLAG, false);
    }

    public static void saveEditFastForwardBtnClickFlag(boolean clicked) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_EDIT_FORWARD_BTN_CLICK_FLAG, clicked);
    }

    public static boolean getDynamicPublishBtnClickFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYNAMIC_PUBLISH_BTN_CLICK_FLAG, false);
    }

    public static void setDynamicPublishBtnClickFlag(boolean isClick) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYNAMIC_PUBLISH_BTN_CLICK_FLAG, isClick);
    }

    public static boolean getDynMyAlbumBtnClickFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYN_ALBUM_BTN_CLICK_FLAG, false);
    }

    public static void setDynMyAlbumBtnClickFlag(boolean isClick) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYN_ALBUM_BTN_CLICK_FLAG, isClick);
        // Posts SHOW_PUBLISH_POP_NOTICE on every call. A click also clears the album show flag,
        // and no HIDE event is posted.
        WgBus.post("SHOW_PUBLISH_POP_NOTICE");
        if (isClick) {
            setDynMyAlbumBtnShowFlag(false);
        }
    }

    public static boolean getDynMyAlbumBtnShowFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYN_ALBUM_SHOW_FLAG, false);
    }

    public static void setDynMyAlbumBtnShowFlag(boolean isShow) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYN_ALBUM_SHOW_FLAG, isShow);
    }

    public static boolean getDynPublishClickFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYN_PUBLISH_CLICK_FLAG, false);
    }

    public static void setDynPublishClickFlag(boolean isClick) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_DYN_PUBLISH_CLICK_FLAG, isClick);
    }

    public static int getForwardCount() {
        // Returns 0 when no count has been saved.
        return PrefsUtils.loadPrefInt(WgApp.app.getApp(), Constants.POP_NOTICE_FORWARD_COUNT, 0);
    }

    public static void forwardCountIncremental() {
        // Reads the stored count and writes it back plus one, so the first call stores 1.
        int count = getForwardCount();
        PrefsUtils.savePrefInt(WgApp.app.getApp(), Constants.POP_NOTICE_FORWARD_COUNT, count + 1);
    }

    public static boolean getForwardTryClickFlag() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_FORWARD_TRT_FLAG, false);
    }

    public static void setForwardTryClickFlag(boolean isClick) {
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.POP_NOTICE_FORWARD_TRT_FLAG, isClick);
    }

    public static long getForwardTryShowTime() {
        // Returns 0L when no show time has been saved.
        return PrefsUtils.loadPrefLong(WgApp.app.getApp(), Constants.POP_NOTICE_FORWARD_TRT_SHOW_TIME, 0L);
    }

    public static void setForwardTryShowTime(long showTime) {
        PrefsUtils.savePrefLong(WgApp.app.getApp(), Constants.POP_NOTICE_FORWARD_TRT_SHOW_TIME, showTime);
    }

    public static void setLastForwardUserIcon(String userIcon) {
        PrefsUtils.savePrefString(WgApp.app.getApp(), Constants.POP_NOTICE_LAST_FORWARD_USER_ICON, userIcon);
    }

    public static String getLastForwardUserIcon() {
        return PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.POP_NOTICE_LAST_FORWARD_USER_ICON, "");
    }

    public static void setLastForwardUserShopId(String shopId) {
        PrefsUtils.savePrefString(WgApp.app.getApp(), Constants.POP_NOTICE_LAST_FORWARD_USER_ID, shopId);
    }

    public static String getLastForwardUserShopId() {
        return PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.POP_NOTICE_LAST_FORWARD_USER_ID, "");
    }

    public static boolean isFreshUserInTenDays() {
        String time = PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.FIRST_SINGLE_PLAT_LOG_TIME, "");
        // No stored first-login time counts as not fresh.
        if (time.isEmpty()) {
            return false;
        }

        long now = System.currentTimeMillis();
        long firstLogTime;
        // Parses with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone. Text that
        // fails to parse counts as not fresh.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            firstLogTime = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Milliseconds since the first login. A first-login time in the future makes this
        // negative, which still counts as fresh.
        long diff = (now - firstLogTime);

        // Ten days in milliseconds: 10 * 24 * 60 * 60 = 864000 stays within int range, and the
        // long multiply by 1000L gives 864,000,000.
        long day10 = 10 * 24 * 60 * 60 * 1000L;

        // The comparison is strict, so a user exactly ten days past the first login is no longer
        // fresh.
        return diff < day10;
    }
}
