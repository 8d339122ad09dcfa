// Stand-in for OkHttpUtils (com.zhy.http.okhttp): POST request with the parameters as a url-encoded form.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {

    @Override
    public PostFormBuilder addParams(String key, String val) {
        putParam(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).headers(buildHeaders()).post(form.build()).build();
        return new RequestCall(request);
    }
}
