/*
 * Asks by GET whether to show the participle entrance for one goods id. Instances come from
 * getInstance and are set up with chained setters. onSuccess parses the stored response into a
 * ShortNameBean and passes it to CallBack.success, while both errors and cancel reach
 * CallBack.failed.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.ShortNameBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

public class ShortNameDataProvider extends BaseHttpProvider {
    private String goodsId;
    private CallBack<ShortNameBean, Integer> callBack;
    public ShortNameDataProvider setCallBack(CallBack<ShortNameBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }
    public ShortNameDataProvider setGoodsId(String id) {
        goodsId = id;
        return this;
    }
    @Override
    public String getURL() {
        return UrlConfig.getShortNameUrl();
    }
    @Override
    public boolean supportPost() {
        return false;
    }
    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "is_show_participle_entrance");
        // If setGoodsId was never called, goods_id is put with a null value.
        params.put("goods_id", goodsId);
        return params;
    }
    @Override
    public void onSuccess() {
        if (callBack != null) {
            // mObj is the response the base class kept; it is parsed only when a callback is
            // present.
            ShortNameBean bean = GsonUtils.parseJSON(mObj, ShortNameBean.class);
            callBack.success(bean, null);
        }
    }
    @Override
    public void onCancel() {
        // A cancel is reported as a failure with error code 0.
        onError(0);
    }
    @Override
    public void onError(int error) {
        if (callBack != null) {
            callBack.failed(null, error);
        }
    }
    public static ShortNameDataProvider getInstance(){
        return new ShortNameDataProvider();
    }
}
