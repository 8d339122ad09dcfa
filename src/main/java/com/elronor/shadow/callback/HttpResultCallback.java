/*
 * Receives either a JSONObject on success or a string code on failure.
 */
package com.elronor.shadow.callback;

import org.json.JSONObject;

public interface HttpResultCallback {
    void onSuccess(JSONObject data);

    void onFailure(String code);
}
