/*
 * Request description that JsonLoader reads to build a call, plus callbacks it invokes with the
 * parsed reply or a negative error code.
 */
package com.draterex.base.http;

import java.util.Map;

import org.json.JSONObject;

public interface JsonProvider {
    boolean supportPost();

    String getURL();

    Map<String, String> getParams();

    int parse(JSONObject response);

    void onSuccess();

    void onCancel();

    void onError(int code);

    String getHttpsCer();

}
