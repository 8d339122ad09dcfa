/*
 * Builds the properties for the product-editing page events and sends them through the
 * SaStatisticImpl singleton, whose track drops any event name disabled by setEvents. Both methods
 * choose is_first_edit the same way. The style text selects one of three stored preference flags,
 * which default to "是" when unset. An unrecognized non-empty style gives an empty string, and an
 * empty style adds nothing. addGoods serializes a whole bean and adds the quick-publish flag,
 * while viewEditGoods assembles a page-view record from the style and source page.
 */
package com.draterex.dragon.statistic;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.statistic.goods.SaGoodsSaveBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wgcommon.WgApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SaStatisticGoods {
    // 商品发布相关顶层数据

    public static void addGoods(SaGoodsSaveBean mSaGoodsSaveBean) {
        // is_first_edit:按来源取对应的首次编辑标记
        if (!TextUtils.isEmpty(mSaGoodsSaveBean.getStyle())) {
            switch (mSaGoodsSaveBean.getStyle()) {
                case "发布":
                    mSaGoodsSaveBean.setIsFirstEdit(PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_PUBLISH", "是"));
                    break;
                case "编辑":
                    mSaGoodsSaveBean.setIsFirstEdit(PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_EDIT", "是"));
                    break;
                case "转发":
                    mSaGoodsSaveBean.setIsFirstEdit(PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_REPOST", "是"));
                    break;
                default:
                    mSaGoodsSaveBean.setIsFirstEdit("");
                    break;
            }
        }

        JSONObject bean = JsonUtils.getJSONObject(GsonUtils.toJson(mSaGoodsSaveBean));
        try {
            // A failure to add is_quick_publish is only printed; the event is still sent without
            // it.
            bean.put("is_quick_publish", PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "SHARE_ACTIVITY_IS_QUICK_PUBLISH", false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SaStatisticImpl.getInstance().track(EVENT_EDIT_PRODUCT_PAGE, bean);
    }

    /**
     * edit_product_page------商品发布事件
     */
    public static String EVENT_EDIT_PRODUCT_PAGE = "edit_product_page";

    /**
     * edit_product_page_pv------编辑商品pv
     */
    public static String EVENT_EDIT_PRODUCT_PAGE_PV = "edit_product_page_pv";

    //编辑商品页浏览
    public static void viewEditGoods(String style, String sourcePage) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            // An empty or null style skips this switch, so the record carries no is_first_edit key
            // at all.
            if (!TextUtils.isEmpty(style)) {
                switch (style) {
                    case "发布":
                        jsonObject.put("is_first_edit", PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_PUBLISH", "是"));
                        break;
                    case "编辑":
                        jsonObject.put("is_first_edit", PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_EDIT", "是"));
                        break;
                    case "转发":
                        jsonObject.put("is_first_edit", PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_REPOST", "是"));
                        break;
                    default:
                        jsonObject.put("is_first_edit", "");
                        break;
                }
            }
            jsonObject.put("style", style);
            // Example: a null or empty sourcePage is reported as "其他"; any other value passes
            // through unchanged.
            jsonObject.put("referrer_title", TextUtils.isEmpty(sourcePage) ? "其他" : sourcePage);
            SaStatisticImpl.getInstance().track(EVENT_EDIT_PRODUCT_PAGE_PV, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
