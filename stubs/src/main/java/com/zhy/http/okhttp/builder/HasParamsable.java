// Stand-in for OkHttpUtils (com.zhy.http.okhttp): a builder that takes key/value request parameters.
package com.zhy.http.okhttp.builder;

public interface HasParamsable {
    OkHttpRequestBuilder addParams(String key, String val);
}
