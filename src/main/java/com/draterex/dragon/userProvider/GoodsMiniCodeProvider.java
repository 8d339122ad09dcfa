/*
 * Requests a mini-program code for one goods item in a shop. The shop and goods ids are fixed when
 * the object is constructed. The request is a POST carrying the current user's token, fixed
 * client_type and platform values, and the two ids. On success the nested result.mini_code string
 * goes to the optional callback; on error only the code is passed on.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wguser.WgUser;

import java.util.HashMap;

public class GoodsMiniCodeProvider extends BaseHttpProvider {
    private static final String TAG = GoodsMiniCodeProvider.class.getSimpleName();
    private final String shop_id, goods_id;
    private CallBack<String, Integer> mCallBack;

    public GoodsMiniCodeProvider(String shop_id, String goods_id) {
        this.shop_id = shop_id;
        this.goods_id = goods_id;
    }

    public GoodsMiniCodeProvider setCallBack(CallBack<String, Integer> callBack) {
        this.mCallBack = callBack;
        return this;
    }

    @Override
    public String getURL() {
        return UrlConfig.getMiniCodeUrl();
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
        HashMap<String, String> map = new HashMap<>();
        // The token is read when the params are built, so it belongs to whichever user is logged
        // in at that moment.
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        map.put("platform", "app");
        map.put("shop_id", shop_id);
        map.put("goods_id", goods_id);
        return map;
    }

    @Override
    public void onSuccess() {
        // mini_code sits inside result. The result value is therefore read out as a JSON string
        // first and then searched again for mini_code.
        String result = JsonUtils.getString(mObj, "result");
        String mini_code = JsonUtils.getString(result, "mini_code");
        if (mCallBack != null) mCallBack.success(mini_code, null);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int code) {
        // The callback is optional, and a missing listener silently drops both outcomes.
        if (mCallBack != null) mCallBack.failed(null, code);
    }

    public static GoodsMiniCodeProvider getInstance(String shop_id, String goods_id) {
        return new GoodsMiniCodeProvider(shop_id, goods_id);
    }
}
