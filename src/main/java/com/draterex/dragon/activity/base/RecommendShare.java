/*
 * Keeps a fixed table of quick-share types, each an integer code mapped to a display name and an
 * icon, and remembers the user's last choice in WgStorage. Two separate choices are kept, the
 * normal share type and the source share type, and the isSaAndHandleType flag selects between
 * them. Writes ignore codes that are not in the table. Reads fall back to defaults when nothing is
 * stored, then map the code to a name or icon, returning "def" or -1 when the lookup fails. One
 * lazily created instance is reached through getInstance.
 */
package com.draterex.dragon.activity.base;

import com.draterex.dragon.R;
import com.elronor.share.batch.repo.BatchShareRequest;
import com.elronor.wgstorage.WgStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理分享
 */
public class RecommendShare {
    /** 普通分享类型缓存 key */
    private static final String SHARE_TYPE = "share_type";

    /** 来源分享类型缓存 key */
    private static final String SHARE_SOURCES_TYPE = "share_sources_type";

    /**
     * Filled only in the constructor and only read afterwards; its keys are the only codes the
     * cache methods will store.
     */
    private final Map<Integer, RecommendInfo> shareTypeMap = new HashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time getInstance touches this class,
     * under class-initialization locking.
     */
    private static class SingleTonHolder {
        private static final RecommendShare INSTANCE = new RecommendShare();
    }

    private RecommendShare() {
        shareTypeMap.put(100, new RecommendInfo("快捷分享微博", R.drawable.ic_fast_share_weibo));
        shareTypeMap.put(101, new RecommendInfo("快捷分享微信多图", R.drawable.ic_fast_share_wechat));
        shareTypeMap.put(102, new RecommendInfo("快捷分享朋友圈", R.drawable.ic_fast_wx_cycle_multi));
        shareTypeMap.put(141, new RecommendInfo("快捷分享朋友圈单图", R.drawable.ic_fast_wx_cycle_single));
        shareTypeMap.put(137, new RecommendInfo("快捷分享切图分享", R.drawable.ic_fast_share_fzd));
        shareTypeMap.put(138, new RecommendInfo("快捷分享图转视频", R.drawable.ic_fast_share_fzd));
        shareTypeMap.put(136, new RecommendInfo("快捷分享朋友圈海报", R.drawable.ic_fast_share_fzd));
        shareTypeMap.put(139, new RecommendInfo("快捷分享链接分享", R.drawable.ic_fast_share_fzd));
        shareTypeMap.put(107, new RecommendInfo("快捷分享微信好友", R.drawable.ic_fast_share_miniapps));
        shareTypeMap.put(151, new RecommendInfo("快捷私密分享", R.drawable.ic_fast_share_open_miniapps));
        shareTypeMap.put(114, new RecommendInfo("快捷分享抖音", R.drawable.ic_fast_share_dy_edit));
        shareTypeMap.put(134, new RecommendInfo("快捷分享抖音好友", R.drawable.ic_fast_share_dy_friends));
        shareTypeMap.put(115, new RecommendInfo("快捷分享快手", R.drawable.ic_fast_share_snackvideo));
        shareTypeMap.put(116, new RecommendInfo("快捷分享闲鱼", R.drawable.ic_fast_share_xianyu));
        shareTypeMap.put(117, new RecommendInfo("快捷分享小红书", R.drawable.ic_fast_share_redbook));
        shareTypeMap.put(118, new RecommendInfo("快捷分享转转", R.drawable.ic_fast_share_zhuanzhuan));
        shareTypeMap.put(119, new RecommendInfo("快捷分享Facebook", R.drawable.ic_fast_share_facebook));
        shareTypeMap.put(120, new RecommendInfo("快捷分享Twitter", R.drawable.ic_fast_share_twitter));
        shareTypeMap.put(121, new RecommendInfo("快捷分享Instagram", R.drawable.ic_fast_share_instagram));
        shareTypeMap.put(135, new RecommendInfo("快捷分享WhatsApp", R.drawable.ic_fast_share_whatsapp));
        shareTypeMap.put(124, new RecommendInfo("快捷分享视频号", R.drawable.ic_fast_share_shipinhao));
        shareTypeMap.put(129, new RecommendInfo("快捷分享QQ空间", R.drawable.ic_fast_share_qq_zone));
        shareTypeMap.put(128, new RecommendInfo("快捷分享QQ", R.drawable.ic_fast_share_qq));
        shareTypeMap.put(142, new RecommendInfo("快捷分享企业微信", R.drawable.ic_fast_qiye_wx));
        shareTypeMap.put(140, new RecommendInfo("快捷分享朋友圈海报", R.drawable.ic_fast_wx_cycle_poster));
    }

    public static RecommendShare getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 缓存分享
     * @param shareType 分享类型
     * @param isSaAndHandleType 是否为来源分享类型
     */
    public void cacheShareType(int shareType, boolean isSaAndHandleType) {
        // Routes the code to the source-type slot when true and to the normal slot otherwise; both
        // paths drop codes not in the table.
        if (isSaAndHandleType) {
            cacheShareSourcesType(shareType);
        } else {
            cacheShareType(shareType);
        }
    }

    public void cacheShareType(int shareType) {
        // For example, caching 999 stores nothing and the previous choice stays.
        if (shareTypeMap.containsKey(shareType)) {
            WgStorage.put(SHARE_TYPE, shareType);
        }
    }

    public String getShareName(boolean isSaAndHandleType) {
        int cacheShareType = getCacheShareType(isSaAndHandleType);
        // A stored 0 counts as no choice, and a code missing from the table also gives "def".
        if (cacheShareType == 0) {
            return "def";
        }
        RecommendInfo recommendInfo = shareTypeMap.get(cacheShareType);
        return recommendInfo != null ? recommendInfo.shareName : "def";
    }

    public int getCacheShareType(boolean isSaAndHandleType) {
        if (isSaAndHandleType) {
            return getCacheShareSourcesType();
        } else {
            // With nothing stored, the normal type defaults to 102, which is in the table, so a
            // name and an icon are still found.
            Integer shareType = (Integer) WgStorage.get(SHARE_TYPE);
            if (shareType == null) {
                shareType = 102;
            }
            return shareType;
        }
    }

    public int getShareIcon(boolean isSaAndHandleType) {
        int cacheShareType = getCacheShareType(isSaAndHandleType);
        if (cacheShareType == 0) {
            // -1 is the no-icon result, returned for a stored 0 or for a code missing from the
            // table.
            return -1;
        }
        RecommendInfo recommendInfo = shareTypeMap.get(cacheShareType);
        return recommendInfo != null ? recommendInfo.resId : -1;

    }

    /**
     * 存储 默认分享类型
     * @param shareType shareType
     */
    public void cacheShareSourcesType(int shareType) {
        if (shareTypeMap.containsKey(shareType)) {
            WgStorage.put(SHARE_SOURCES_TYPE, shareType);
        }
    }

    public int getCacheShareSourcesType() {
        // The fallback is computed on every read and never stored, so it follows the current
        // membership state until a type is cached.
        Integer shareType = (Integer) WgStorage.get(SHARE_SOURCES_TYPE);
        if (shareType == null) {
            // 超级会员默认朋友圈，否则朋友圈单图
            shareType = BatchShareRequest.getInstance().isSuperVip() ?
                    102 :
                    141;
        }
        return shareType;
    }

    /**
     * Table entry pairing the display name returned by getShareName with the drawable resource id
     * returned by getShareIcon.
     */
    public static class RecommendInfo {

        public RecommendInfo(String shareName, int resId) {
            this.shareName = shareName;
            this.resId = resId;
        }

        public String shareName;
        public int resId;
    }
}
