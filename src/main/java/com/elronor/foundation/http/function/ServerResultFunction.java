/*
 * Map step that turns a raw OkHttp ResponseBody into a JSONObject. It rejects the body with
 * ServerException unless its code field, or errcode when code is empty, equals "0".
 */
package com.elronor.foundation.http.function;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elronor.foundation.http.exception.ServerException;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ServerResultFunction implements Function<ResponseBody, JSONObject> {
    @Override
    public JSONObject apply(@NonNull ResponseBody responseBody) throws Exception {
        JSONObject jsonObject;
        // string() reads the whole body and can be called only once per body, so the text is kept
        // in a local.
        String result = responseBody.string();
        try {
            jsonObject = new JSONObject(result);
            System.out.println("ServerResultFunction --" + result);
            // optString returns "" for a missing key, so an absent code falls through to errcode
            // and then to "-2"; a numeric 0 reads as "0" and passes.
            String code = jsonObject.optString("code");
            if (TextUtils.isEmpty(code)) {
                code = jsonObject.optString("errcode");
            }
            if (TextUtils.isEmpty(code)) {
                code = "-2";
            }
            if (!"0".equals(code)) {
                String msg = jsonObject.optString("errmsg");
                throw new ServerException(code, msg, jsonObject.toString());
            }
        } finally {
            // Closing the body here releases it whether parsing succeeds, parsing throws, or the
            // code check throws.
            responseBody.close();
        }
        return jsonObject;
    }
}
