/*
 * Holds the static table of share targets: each string key maps to an AppShareBean built from a
 * drawable, a label, a numeric app id and a fourth constructor value. The map is filled once, by
 * the static block, when the class first loads, and after that it is only read. Callers look an
 * entry up either by key, which is a direct hash lookup, or by app id, which is a scan of all
 * entries. getItemImage is a separate id-to-drawable switch that does not consult the map.
 */
package com.draterex.dragon.viewmodel.share;

import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.AppShareBean;

import java.util.HashMap;

public class ShareEntryItemMap {

    /**
     * Declared above the static block so it is already created when the block's puts run; keys are
     * unique, so a repeated put would replace the earlier entry.
     */
    private static HashMap<String, AppShareBean> mShareEntryItemMap = new HashMap<>();

    /**
     * Maps an app id to its drawable resource and returns 0 for any id not listed, so callers must
     * treat 0 as "no icon"; for example 137 returns ic_wx_cycle_fzd, while 200 returns 0.
     */
    public static int getItemImage(int shareId) {
        switch (shareId) {
            case 99:
                return R.drawable.wx_circle;
            case 102:
                return R.drawable.ic_wx_cycle_multi;
            case 140:
                return R.drawable.ic_wx_cycle_poster;
            // Ids 136 through 139 share one icon, matching the four entries in the static block
            // that all use ic_wx_cycle_fzd.
            case 138:
            case 136:
            case 137:
            case 139:
                return R.drawable.ic_wx_cycle_fzd;
            case 141:
                return R.drawable.wx_circle_single;
            case 101:
                return R.drawable.multi_pics_wx;
            case 107:
                return R.drawable.miniapp_wx;
            case 151:
                return R.drawable.miniapp_wx_private;
            case 124:
                return R.drawable.ic_wx_video;
            case 100:
                return R.drawable.weibo;
            case 114:
                return R.drawable.icon_douyin;
            case 134:
                return R.drawable.icon_dy_friends;
            case 115:
                return R.drawable.icon_kuaishou;
            case 117:
                return R.drawable.icon_xiaohongshu;
            case 116:
                return R.drawable.icon_xianyu;
            case 118:
                return R.drawable.icon_zhuanzhuan;
            case 119:
                return R.drawable.share_facebook;
            case 120:
                return R.drawable.share_twitter;
            case 121:
                return R.drawable.share_instagram;
            case 127:
                return R.drawable.icon_wx_favourite;
            case 128:
                return R.drawable.icon_share_qq;
            case 129:
                return R.drawable.icon_share_qq_zone;
            case 135:
                return R.drawable.icon_whats_app;
            case 142:
                return R.drawable.ic_qiye_wx;
            default:
                return 0;
        }
    }

    static {
        // Runs on the first use of the class, so labels are resolved through whatever instance
        // getInstance returns at that moment, using the resources' locale at that time; later
        // locale changes are not reflected.
        DragonApplication dragonApplication = DragonApplication.getInstance();
        mShareEntryItemMap.put("WechatTimeLine", new AppShareBean(R.drawable.ic_wx_cycle_multi, dragonApplication.getString(R.string.share_cricle), 102, 2));
        mShareEntryItemMap.put("WechatAuto", new AppShareBean(R.drawable.wx_circle, dragonApplication.getString(R.string.share_cricle), 99, -2));
        // These four entries use literal labels rather than string resources, so they are not
        // translated with the rest.
        mShareEntryItemMap.put("WechatPosterUnfold", new AppShareBean(R.drawable.ic_wx_cycle_fzd, "海报分享", 136, 1003));
        mShareEntryItemMap.put("WechatSlicingUnfold", new AppShareBean(R.drawable.ic_wx_cycle_fzd, "切图分享", 137, 1004));
        mShareEntryItemMap.put("WechatImgToVideoUnfold", new AppShareBean(R.drawable.ic_wx_cycle_fzd, "图转视频", 138, 1005));
        mShareEntryItemMap.put("WechatUrlUnfold", new AppShareBean(R.drawable.ic_wx_cycle_fzd, "链接分享", 139, 1006));
        // Ids 140 and 141 carry the same fourth value, 25; only the app ids are distinct across
        // all entries, which is what the id lookup below relies on.
        mShareEntryItemMap.put("WechatTimeLinePoster", new AppShareBean(R.drawable.ic_wx_cycle_poster, dragonApplication.getString(R.string.share_cricle_poster), 140, 25));
        mShareEntryItemMap.put("WechatSingleImage", new AppShareBean(R.drawable.wx_circle_single, dragonApplication.getString(R.string.share_cricle_single), 141, 25));
        mShareEntryItemMap.put("WeCom", new AppShareBean(R.drawable.ic_qiye_wx, dragonApplication.getString(R.string.share_wecom), 142, 101));
        mShareEntryItemMap.put("WechatImages", new AppShareBean(R.drawable.multi_pics_wx, dragonApplication.getString(R.string.share_wx_pic), 101, 0));
        mShareEntryItemMap.put("WechatSession", new AppShareBean(R.drawable.miniapp_wx, dragonApplication.getString(R.string.share_wx), 107, 1001));
        mShareEntryItemMap.put("PrivateShare", new AppShareBean(R.drawable.miniapp_wx_private, dragonApplication.getString(R.string.share_wx_private), 151, 1007));
        mShareEntryItemMap.put("WechatVideoApp", new AppShareBean(R.drawable.ic_wx_video, dragonApplication.getString(R.string.share_wx_video), 124, 1002));
        mShareEntryItemMap.put("Weibo", new AppShareBean(R.drawable.weibo, dragonApplication.getString(R.string.share_weibo), 100, 1));
        mShareEntryItemMap.put("Douyin", new AppShareBean(R.drawable.icon_douyin, dragonApplication.getString(R.string.share_douyin), 114, 10));
        mShareEntryItemMap.put("DouyinSession", new AppShareBean(R.drawable.icon_dy_friends, dragonApplication.getString(R.string.share_douyin_friends), 134, 23));
        mShareEntryItemMap.put("QuickHand", new AppShareBean(R.drawable.icon_kuaishou, dragonApplication.getString(R.string.share_kuaishou), 115, 8));
        mShareEntryItemMap.put("RedBook", new AppShareBean(R.drawable.icon_xiaohongshu, dragonApplication.getString(R.string.share_xiaohongshu), 117, 11));
        mShareEntryItemMap.put("WechatFavorite", new AppShareBean(R.drawable.icon_wx_favourite, dragonApplication.getString(R.string.statistic_wx_favor), 127, 16));
        mShareEntryItemMap.put("QQ", new AppShareBean(R.drawable.icon_share_qq, dragonApplication.getString(R.string.statistic_qq), 128, 17));
        mShareEntryItemMap.put("QQSpace", new AppShareBean(R.drawable.icon_share_qq_zone, dragonApplication.getString(R.string.statistic_qq_zone), 129, 18));
        mShareEntryItemMap.put("IdleFish", new AppShareBean(R.drawable.icon_xianyu, dragonApplication.getString(R.string.share_xianyu), 116, 9));
        mShareEntryItemMap.put("ZhuanZhuan", new AppShareBean(R.drawable.icon_zhuanzhuan, dragonApplication.getString(R.string.share_zhuanzhuan), 118, 12));
        mShareEntryItemMap.put("WhatsApp", new AppShareBean(R.drawable.icon_whats_app, dragonApplication.getString(R.string.share_whatsapp), 135, 24));
        mShareEntryItemMap.put("Facebook", new AppShareBean(R.drawable.share_facebook, dragonApplication.getString(R.string.share_facebook), 119, 3));
        mShareEntryItemMap.put("Instagram", new AppShareBean(R.drawable.share_instagram, dragonApplication.getString(R.string.share_instagram), 121, 5));
        mShareEntryItemMap.put("Twitter", new AppShareBean(R.drawable.share_twitter_x, dragonApplication.getString(R.string.share_twitter), 120, 4));
    }

    /**
     * Direct lookup by key; returns null for an unknown key or for null, since no null key is ever
     * stored.
     */
    public static AppShareBean getAppShareBean(String pointName) {
        return mShareEntryItemMap.get(pointName);
    }

    /**
     * Linear scan over every entry, with a second map lookup for each key; returns the first bean
     * whose app id matches, or null if none does. Because each app id in the table appears once,
     * HashMap's undefined iteration order does not change the result; for example 141 always finds
     * the entry built with wx_circle_single.
     */
    public static AppShareBean getAppShareBean(int appId) {
        for (String key : mShareEntryItemMap.keySet()) {
            AppShareBean appShareBean = mShareEntryItemMap.get(key);
            if (appShareBean != null && appShareBean.getAppId() == appId) {
                return appShareBean;
            }
        }

        return null;
    }
}
