/*
 * Loads and saves the last-used goods settings in shared preferences: a list of price entries, one
 * content entry and a list of tag formats. The constructor reads all three once, so the getters
 * return what was stored when the object was built. The save methods write to preferences only and
 * leave the loaded fields unchanged. Content and its permission use keys prefixed with the current
 * shop id, so each shop keeps its own values. Price and tag history use fixed keys shared by all
 * shops.
 */
package com.draterex.dragon.goods_config;

import android.content.Context;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wguser.WgUser;

import java.util.List;

public class HistoryManager {

    /**
     * Taken from the application singleton when the field is initialised, which happens before the
     * constructor body reads preferences.
     */
    private Context mContext = DragonApplication.getInstance();

    private List<GoodsRemarkPriceBean> priceHistory;
    private GoodsRemarkContentBean contentHistory;
    private List<FormatsBean> tagHistory;

    public HistoryManager() {
        // A missing or empty preference leaves the matching field null rather than an empty list,
        // so callers must handle null.
        String history_price = PrefsUtils.loadPrefString(mContext, "history_price");
        if (!TextUtils.isEmpty(history_price)) {
            priceHistory = GsonUtils.jsonToArrayList(history_price, GoodsRemarkPriceBean.class);
        }

        // The shop id from WgUser is prefixed to the key, so switching shops reads a different
        // entry.
        String history_content = PrefsUtils.loadPrefString(mContext, WgUser.getUser().getShopId() + "history_content_last_modify");
        if (!TextUtils.isEmpty(history_content)) {
            contentHistory = GsonUtils.parseJSON(history_content, GoodsRemarkContentBean.class);
        }

        String history_tag = PrefsUtils.loadPrefString(mContext, "history_tags");
        if (!TextUtils.isEmpty(history_tag)) {
            tagHistory = GsonUtils.jsonToArrayList(history_tag, FormatsBean.class);
        }
    }

    /**
     * Linear search by price type: returns the first entry whose getPriceType() equals index, or
     * null when nothing was loaded or no entry matches.
     */
    public GoodsRemarkPriceBean getPriceHistory(int index) {
        if (priceHistory != null) {
            for (int i = 0; i < priceHistory.size(); i++) {
                GoodsRemarkPriceBean goodsRemarkPriceBean = priceHistory.get(i);
                if (goodsRemarkPriceBean.getPriceType() == index) {
                    return goodsRemarkPriceBean;
                }
            }
        }
        return null;
    }

    public GoodsRemarkContentBean getContentHistory() {
        return contentHistory;
    }

    /**
     * Stored apart from the content JSON under a shop-prefixed key; returns 0 when nothing has
     * been saved for this shop.
     */
    public int getContentPermssionHistory() {
        return PrefsUtils.loadPrefInt(mContext, WgUser.getUser().getShopId() + "history_content_permission", 0);
    }

    public List<FormatsBean> getTagHistory() {
        return tagHistory;
    }

    /**
     * 存标签历史数据
     */
    public void saveTagHistory(List<FormatsBean> historyTags) {
        // A null or empty list is ignored, so an earlier saved tag list is never overwritten with
        // nothing.
        if (historyTags != null && !historyTags.isEmpty()) {
            String json = GsonFactory.getSingletonGson().toJson(historyTags);
            PrefsUtils.savePrefString(mContext, "history_tags", json);
        }
    }


    /**
     * 存储价格历史数据
     */
    public void savePriceHistory(List<GoodsRemarkPriceBean> bean) {
        if (bean != null && !bean.isEmpty()) {
            String json = GsonFactory.getSingletonGson().toJson(bean);
            PrefsUtils.savePrefString(mContext, "history_price", json);
        }
    }

    /**
     * 存内容历史数据
     */
    public void saveContentHistory(GoodsRemarkContentBean bean) {

        // Permission is also saved on its own, but only for values 0 or 1; any other value leaves
        // the previous saved permission in place while the content JSON is still replaced.
        if (bean != null) {
            String json = GsonFactory.getSingletonGson().toJson(bean);
            PrefsUtils.savePrefString(mContext, WgUser.getUser().getShopId() + "history_content_last_modify", json);
            if (bean.getPermission() == 0 || bean.getPermission() == 1) {
                PrefsUtils.savePrefInt(mContext, WgUser.getUser().getShopId() + "history_content_permission", bean.getPermission());
            }

        }
    }
}
