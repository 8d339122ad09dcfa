/*
 * Map step that unwraps a ResponseBean into its result payload after checking the result code. A
 * code other than "0" becomes a ServerException carrying the code, errmsg and the response as
 * JSON.
 */
package com.elronor.foundation.http.function;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.foundation.http.exception.ServerException;

import io.reactivex.functions.Function;

public class ServerResponseFunc<T> implements Function<ResponseBean<T>, T> {
    @Override
    public T apply(@NonNull ResponseBean<T> response) throws Exception {
        String json = GsonUtils.toJson(response);
        Log.e("response==>", json);
        String code = response.code;
        if (TextUtils.isEmpty(code)) {
            code = response.errcode;
        }
        // Only the exact string "0" succeeds, so a response lacking both code and errcode gets
        // "-2" and throws.
        if (TextUtils.isEmpty(code)) {
            code = "-2";
        }
        T result = response.result;
        if (!"0".equals(code)) {
            String msg = response.errmsg;
            throw new ServerException(code, msg, json);
        }
        return result;
    }
}
