/*
 * Fetches the detail of one goods item in one shop and delivers it as a GoodsDetailBean. The shop
 * and goods ids are fixed at construction and sent as targetAlbumId and itemId in a POST, with the
 * certificate string from Constants supplied through getHttpsCer. Success and error code -1 both
 * parse the inherited mObj into a bean, while other error codes give the callback null.
 * Cancellation does nothing, so the callback is not told.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsDetailBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

public class GetGoodsDetailProvider extends BaseHttpProvider {


    @Override
    public String getURL() {
        return UrlConfig.getGoodsDetail();
    }

    /**
     * 商品详情的回调
     */
    private CallBack<GoodsDetailBean, Integer> mCallBack;

    /**
     * Both fields default to empty strings, so passing null here replaces them with null, and that
     * null then goes into the request map.
     */
    public GetGoodsDetailProvider(String shopId, String goodsId) {
        this.shopId = shopId;
        this.goodsId = goodsId;
    }

    public GetGoodsDetailProvider setCallBack(CallBack<GoodsDetailBean, Integer> callback) {
        mCallBack = callback;
        return this;
    }


    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("targetAlbumId", shopId);
        params.put("itemId", goodsId);
        return params;
    }

    /**
     * 作为请求参数的 shopId
     */
    private String shopId = "";

    /**
     * 作为请求参数的 goodsId
     */
    private String goodsId = "";


    @Override
    public void onSuccess() {
        // The body is parsed even when no callback is set.
        GoodsDetailBean goodsDetailBean = GsonUtils.parseJSON(mObj, GoodsDetailBean.class);
        if (mCallBack != null) {
            mCallBack.success(goodsDetailBean, null);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errorCode) {
        if (mCallBack != null) {
            // With -1 the body is still parsed, so the caller receives whatever the server
            // returned alongside the failure.
            if (errorCode == -1) {
                GoodsDetailBean goodsDetailBean = GsonUtils.parseJSON(mObj, GoodsDetailBean.class);
                mCallBack.failed(goodsDetailBean, errorCode);
            } else {
                mCallBack.failed(null, errorCode);
            }
        }
    }
}
