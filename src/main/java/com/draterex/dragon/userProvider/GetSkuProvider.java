/*
 * Fetches SKU data for one goods item with a GET request and passes the response's result string
 * to a callback. Callers chain getInstance, setGoodsBean and setCallBack before the request runs.
 * setGoodsBean must come before getCustomParams, because that method reads the shop and goods ids
 * from the bean.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;

public class GetSkuProvider extends BaseHttpProvider {
    private CallBack<String, Integer> callBack;
    private GoodsListBean goodsListBean;

    public GetSkuProvider setCallBack(CallBack<String, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    public GetSkuProvider setGoodsBean(GoodsListBean goodsListBean) {
        this.goodsListBean = goodsListBean;
        return this;
    }

    /**
     * The two fixed "true" flags are sent on every request, next to the shop and goods ids.
     */
    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", goodsListBean.getShop_id());
        params.put("goods_id", goodsListBean.getGoods_id());
        params.put("is_spot_format", "true");
        params.put("is_add_purchase", "true");
        return params;

    }

    @Override
    public String getURL() {
        return UrlConfig.getSkuUrl();
    }


    @Override
    public void onSuccess() {
        if (callBack != null) {
            try {
                // jSONObject is the response kept by BaseHttpProvider. If reading result throws,
                // the error is only printed, and the callback receives neither success nor failed.
                String result = JsonUtils.getString(jSONObject, "result");
                callBack.success(result, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns a new provider on each call; no instance is shared.
     */
    public static GetSkuProvider getInstance() {
        GetSkuProvider provider = new GetSkuProvider();
        return provider;
    }

    @Override
    public void onError(int errorCode) {
        if (callBack != null) {
            // The callback's failed receives only nulls, so the errorCode is not passed on.
            callBack.failed(null, null);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean supportPost() {
        return false;
    }

}
