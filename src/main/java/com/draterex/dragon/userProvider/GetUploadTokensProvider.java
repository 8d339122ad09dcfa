/*
 * Describes a GET request to the upload-token URL, built on BaseHttpProvider, with an empty map of
 * custom parameters. Its success, error and cancel handlers do nothing. Its Callback interface
 * takes two UploadTokenBean values, labelled cos and ksyun. getInstance returns a fresh instance
 * on each call.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.UploadTokenBean;

import java.util.HashMap;

public class GetUploadTokensProvider extends BaseHttpProvider {
    private int num = 0;

    public static GetUploadTokensProvider getInstance() {
        return new GetUploadTokensProvider();
    }

    public GetUploadTokensProvider() {
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    @Override
    public String getURL() {
        return UrlConfig.getQiniuTokenURL();
    }

    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int errCode) {

    }

    @Override
    public void onCancel() {

    }

    public interface Callback {
        void callback(UploadTokenBean cos, UploadTokenBean ksyun);
    }
}
