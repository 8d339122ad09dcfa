/*
 * Fetches an upload token for search uploads over POST. It sends no parameters of its own and
 * relies on addCommParams and supportPostString to shape the request. parse only keeps the raw
 * JSON text. onSuccess later deserializes that text with GsonUtils into UploadTokenBeanBase and
 * hands the inner result to the registered Callback. load and loadSync each wrap this instance in
 * a new JsonLoader, and loadSync returns the okhttp Response. The callback must be set before the
 * response arrives, because onSuccess reads it at that moment.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.JsonLoader;
import com.draterex.base.http.PostStringJsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.bean.UploadTokenBeanBase;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class GetUploadSearchTokensProvider implements PostStringJsonProvider {
    /**
     * Starts as an empty string and changes only when parse receives a non-null object. onSuccess
     * reads whatever text is here when it runs.
     */
    private String mObj = "";
    private Callback callback;

    /**
     * Returns a new provider on every call rather than a shared one, so a callback set on one
     * instance does not carry over to the next.
     */
    public static GetUploadSearchTokensProvider getInstance() {
        return new GetUploadSearchTokensProvider();
    }

    public interface Callback {
        void callback(UploadTokenBean uploadTokensBean);
    }

    public GetUploadSearchTokensProvider() {

    }

    @Override
    public String getURL() {
        return UrlConfig.getQiniuSearchTokenURL();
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
    public boolean supportPostString() {
        return true;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    @Override
    public void onSuccess() {
        if (mObj == null) {
            return;
        }

        UploadTokenBeanBase uploadTokensBeanBase = GsonUtils.parseJSON(mObj, UploadTokenBeanBase.class);
        // The callback fires only when Gson produced an object and its result is non-null. In
        // every other case nothing is reported.
        if (callback != null && uploadTokensBeanBase != null && uploadTokensBeanBase.getResult() != null) {
            callback.callback(uploadTokensBeanBase.getResult());
        }
    }

    @Override
    public void onError(int errCode) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public int parse(JSONObject obj) {
        // A null object still returns 0 and leaves mObj at its previous value.
        if (obj == null) {
            return 0;
        }
        mObj = obj.toString();
        return 0;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Response loadSync() {
        return new JsonLoader(this).loadSync();
    }

    public void load() {
        new JsonLoader(this).load();
    }

    @Override
    public boolean addCommParams() {
        return true;
    }
}
