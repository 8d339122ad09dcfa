/*
 * Requests the digital watermark for one item in one shop and hands it to a CallBack. Callers
 * chain getInstance(), setParams and setCallBack before the request is sent, and getCustomParams
 * then builds the POST body from the stored ids. On success the inherited mObj is read twice: its
 * "result" string is parsed again for the long "digital_watermark", which is wrapped in a
 * DigitalWatermarkBean. Cancellation goes through onError with code 0, so the callback sees cancel
 * and failure the same way.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.JsonUtils;

import java.util.HashMap;

/**
 * <p> 根据商品id和店铺id 获取数字水印数据</p>
 */
public class GetDigitalWatermarkProvider extends BaseHttpProvider {

    private String mItemId;
    private String mShopId;

    public GetDigitalWatermarkProvider setParams(String itemId, String shopId) {
        mItemId = itemId;
        mShopId = shopId;
        return this;
    }

    @Override
    public String getURL() {
        return UrlConfig.getDigitalWatermarkURL();
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        // Null or empty ids are left out of the body rather than sent as blank values, so
        // setParams(null, "42") posts only shop_id=42.
        if (!TextUtils.isEmpty(mItemId)) {
            params.put("item_id", mItemId);
        }
        if (!TextUtils.isEmpty(mShopId)) {
            params.put("shop_id", mShopId);
        }
        return params;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    private CallBack<DigitalWatermarkBean, Integer> callBack;

    public GetDigitalWatermarkProvider setCallBack(CallBack<DigitalWatermarkBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onSuccess() {
        if (callBack != null) {
            // Parsing happens only when a callback is set; with no callback the response is
            // ignored.
            String result = JsonUtils.getString(mObj, "result");
            long digitalWatermark = JsonUtils.getLong(result, "digital_watermark");
            DigitalWatermarkBean bean = new DigitalWatermarkBean(digitalWatermark);
            callBack.success(bean, null);
        }
    }

    @Override
    public void onCancel() {
        onError(0);

    }

    @Override
    public void onError(int errorCode) {
        if (callBack != null) {
            callBack.failed(null, errorCode);
        }
    }

    public static GetDigitalWatermarkProvider getInstance() {
        return new GetDigitalWatermarkProvider();
    }
}
