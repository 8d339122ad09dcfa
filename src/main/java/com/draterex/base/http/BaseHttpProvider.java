/*
 * Base provider that hands each request to a new JsonLoader and keeps the latest response for
 * subclasses. Subclasses supply the URL, the method, the callbacks and getCustomParams. JsonLoader
 * stores the raw body through setResponse before calling parse, which then fills jSONObject and
 * errmsg.
 */
package com.draterex.base.http;

import android.text.TextUtils;

import com.draterex.dragon.Constants;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class BaseHttpProvider implements JsonProvider {

    private JsonLoader loader;
    protected JSONObject jSONObject;
    protected String errmsg;
    protected String mObj;

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    /**
     * Each load or loadSync replaces loader, so cancel reaches only the latest request. cancel
     * needs one of them to have run first because loader starts null.
     */
    public void load() {
        loader = new JsonLoader(this);
        loader.load();
    }

    public Response loadSync() {
        loader = new JsonLoader(this);
        return loader.loadSync();
    }

    public void cancel() {
        loader.cancel();
    }

    protected abstract HashMap<String, String> getCustomParams();

    @Override
    public Map<String, String> getParams() {
        return getCustomParams();
    }

    @Override
    public int parse(JSONObject jSONObject) {
        this.jSONObject = jSONObject;
        try {
            if (jSONObject.has("errcode")) {
                int errcode = jSONObject.getInt("errcode");
                if (errcode != 0) {
                    if (jSONObject.has("errmsg")) {
                        errmsg = jSONObject.getString("errmsg");
                    }
                    return -1;
                }
                return 0;
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public <T> T getBean(Class<T> clazz) {
        return GsonUtils.parseJSON(mObj,clazz);
    }

    public void setResponse(String obj) {
        mObj = obj;
    }

    public static void putNotNull(Map<String, String> params, String keyType, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(keyType, value);
        }
    }
}
