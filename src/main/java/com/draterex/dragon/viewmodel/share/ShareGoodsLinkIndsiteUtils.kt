/*
 * Talks to the independent-site backend for sharing. getGoodsDetail fetches a goods link and
 * source titles and writes them into the ShareData, and getIndsiteStatus caches the site switch,
 * language and currency in preferences. The other helpers read those cached values, so they return
 * their defaults until a status request has succeeded. Both requests report back through
 * GetGoodsLinkListener, passing "" on every failure path.
 */
package com.draterex.dragon.viewmodel.share

import android.content.Context
import android.text.TextUtils

import com.app.framework.log.NLog
import com.app.framework.util.PrefsUtils
import com.draterex.dragon.DragonApplication
import com.draterex.dragon.share.ShareData
import com.elronor.foundation.http.HttpCenter
import com.elronor.foundation.http.core.HttpObserver
import com.elronor.foundation.http.exception.ApiException
import com.elronor.foundation.service.NodeConfig

import org.json.JSONObject

object ShareGoodsLinkIndsiteUtils {

    /**
     * Changes shareData in place before calling back, so the caller should read its title and link
     * fields only after onFinish.
     */
    fun getGoodsDetail(shareData: ShareData, getLinkCallback: GetGoodsLinkListener) {
        val goodsDetailAPI =
            HttpCenter.getInstance().api.getIndsiteGoodsDetail(shareData.selfShopId, shareData.selfGoodsId)
        HttpCenter.getInstance().request(goodsDetailAPI, object : HttpObserver<JSONObject?>("/indsite/share/commodityDetail") {
            override fun onSuccess(jsonObject: JSONObject?) {
                val json = jsonObject?.optJSONObject("result")
                // Stays "" when there is no "result" object or no link, and the callback then gets
                // "".
                var url = ""
                try {
                    if (json != null) {
                        url = json.optString("link")
                        if (!TextUtils.isEmpty(url)) {
                            shareData.indsiteGoodsLink = url
                        }
                        // Maps sourceId to title; if an id appears twice, the later title wins.
                        val sourceList = LinkedHashMap<String, String>()
                        val jsonList = json.optJSONArray("sourceList")
                        if (jsonList != null && jsonList.length() > 0) {
                            for (i in 0 until jsonList.length()) {
                                val id = jsonList.getJSONObject(i).optString("sourceId")
                                val title = jsonList.getJSONObject(i).optString("title")
                                sourceList[id] = title
                            }
                        }
                        // A selected source's title is replaced only when it already has a title
                        // and the map has a non-empty title for its id.
                        if (shareData.mSelectedSources != null && shareData.mSelectedSources.size > 0) {
                            for (i in shareData.mSelectedSources.indices) {
                                if (!TextUtils.isEmpty(shareData.mSelectedSources[i].title) && !TextUtils.isEmpty(
                                        sourceList[shareData.mSelectedSources[i].sourceId]
                                    )
                                ) {
                                    shareData.mSelectedSources[i].title =
                                        sourceList[shareData.mSelectedSources[i].sourceId]
                                }
                            }
                        } else {
                            // Without selected sources, the title comes from the map entry for
                            // materialId, falling back to the response's own title; otherwise it
                            // is left unchanged.
                            val title = json.optString("title")
                            if (!TextUtils.isEmpty(shareData.materialId) && !TextUtils.isEmpty(sourceList[shareData.materialId])) {
                                shareData.title = sourceList[shareData.materialId]
                            } else if (!TextUtils.isEmpty(title)) {
                                shareData.title = title
                            }
                        }
                    }
                    // Gets the raw link even when it is empty, so an empty string means no link.
                    getLinkCallback.onFinish(url)
                } catch (e: java.lang.Exception) {
                    NLog.e("ShareGoodsLinkIndsiteUtils", "海外独立站获取商品详情失败")
                    getLinkCallback.onFinish("")
                }
            }

            override fun onFailure(e: ApiException) {
                getLinkCallback.onFinish("")
            }
        })
    }

    /**
     * 判断是否海外独立站可用
     */
    fun getIndsiteStatus(shopId: String, getLinkCallback: GetGoodsLinkListener) {
        // The callback carries no data and always gets ""; it only signals that the request has
        // ended.
        val goodsDetailAPI = HttpCenter.getInstance().api.getIndsiteStatus(shopId)
        HttpCenter.getInstance().request(goodsDetailAPI, object : HttpObserver<JSONObject?>("/indsite/api/v3/currency/getCurrencyAndLanguageConfig") {
            override fun onSuccess(jsonObject: JSONObject?) {
                val json = jsonObject?.optJSONObject("result")
                // Without a "result" object nothing is saved, so earlier cached values stay in
                // place.
                if (json != null) {
                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(),
                        "INDSITE_STATUS", json.optBoolean("openShopWebsite"))
                    PrefsUtils.savePrefString(DragonApplication.getInstance(),
                        "INDSITE_LANGUAGE", json.optString("language","zh"))
                    val currencyObj =  json.optJSONObject("currency")
                    if (currencyObj != null) {
                        val symbol = currencyObj.optString("symbol")
                        // An empty symbol is not saved, so a symbol stored earlier is kept.
                        if (!TextUtils.isEmpty(symbol)) {
                            PrefsUtils.savePrefString(DragonApplication.getInstance(),
                                "INDSITE_CURRENCY_SYMBOL", symbol)
                        }
                        PrefsUtils.savePrefBoolean(DragonApplication.getInstance(),
                            "INDSITE_CURRENCY_ENABLERATE", currencyObj.optBoolean("enableRate"))
                    }
                }
                getLinkCallback.onFinish("")
            }

            override fun onFailure(e: ApiException) {
                getLinkCallback.onFinish("")
            }
        })
    }

    fun isIndsiteOpen(context: Context): Boolean {
        // False until getIndsiteStatus has saved the flag at least once.
        return PrefsUtils.loadPrefBoolean(context, "INDSITE_STATUS", false)
    }
    /**
     * 海外独立站已开启、为海外渠道且语言为英文时需翻译为英文
     * */
    fun shouldTranslateToEnglish(shareType: Int, context: Context): Boolean {
        // All four must hold, and the language default "" fails the last check before any status
        // has been cached.
        return NodeConfig.isIndsite104Open() && isIndsiteOpen(context)
                && isOverseaApp(shareType)
                && "en" == PrefsUtils.loadPrefString(context, "INDSITE_LANGUAGE", "")
    }

    /**
     * 是否为海外分享渠道
     */
    fun isOverseaApp(shareType: Int): Boolean {
        // The share type counts as overseas only if it is one of these four codes.
        val types = listOf(121, 120, 119, 135)
        return types.contains(shareType)
    }

    /**
     * 判断是否添加商品链接到文案中
     */
    fun addGoodsLink(shareType: Int, context: Context): Boolean {
        val addGoodsLink = PrefsUtils.loadPrefString(context, "js_share_add_mini_app_link")
        // The preference must equal exactly "1"; the empty check before it only rejects an empty
        // value early.
        return isOverseaApp(shareType) && isIndsiteOpen(context) && !TextUtils.isEmpty(addGoodsLink) && "1" == addGoodsLink
    }
}
