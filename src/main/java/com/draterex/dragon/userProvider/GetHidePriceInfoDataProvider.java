/*
 * Fetches the item price configuration (act=get_item_price_cfg) with a GET and caches its
 * priceTypeConfig string in preferences under js_priceTypeConfig. The ICallback carries no data
 * and only marks that the request has ended. It fires on success, error or cancel, because
 * onCancel goes through onError.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wgcommon.WgApp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHidePriceInfoDataProvider extends BaseHttpProvider {

    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public String getURL() {
        return UrlConfig.getHidePriceInfo();
    }

    @Override
    public HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "get_item_price_cfg");
        return params;
    }

    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    public void onSuccess() {
        try {
            JSONObject obj = JsonUtils.getJSONObject(mObj);
            // The result field is read as a string and parsed into a second JSONObject; a missing
            // key makes getString throw a JSONException, which the catch below absorbs.
            JSONObject result = JsonUtils.getJSONObject(obj.getString("result"));
            // Without priceTypeConfig, the stored preference is left as it was.
            if (result.has("priceTypeConfig")) {
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_priceTypeConfig", result.getString("priceTypeConfig"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a JSON parse failure too, so waiters are released even when nothing was
        // cached.
        if(callback != null){
            callback.onFinish();
        }
    }

    @Override
    public void onCancel() {
        onError(0);
    }

    @Override
    public void onError(int errorCode) {
        if(callback != null){
            callback.onFinish();
        }
    }

    public static GetHidePriceInfoDataProvider getInstance() {
        return new GetHidePriceInfoDataProvider();
    }

    public interface ICallback {
        void onFinish();
    }
}
