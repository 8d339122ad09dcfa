/*
 * Map step for a ResponseBean that logs it as JSON and resolves its result code from code, then
 * errcode, then "-2". It builds a ServerException when that code is not "0", and returns the
 * ResponseBean it was given.
 */
package com.elronor.foundation.http.function;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.foundation.http.exception.ServerException;

import io.reactivex.functions.Function;

public class ServerResponseBody<T> implements Function<ResponseBean<T>, ResponseBean<T>> {
    @Override
    public ResponseBean<T> apply(@NonNull ResponseBean<T> response) throws Exception {
        try {
            // Serialized once so that the exception can carry the full response text.
            String json = GsonUtils.toJson(response);
            Log.e("response==>", GsonUtils.toJson(response));
            String code = response.code;
            if (TextUtils.isEmpty(code)) {
                code = response.errcode;
            }
            if (TextUtils.isEmpty(code)) {
                code = "-2";
            }
            T result = response.result;
            if (!"0".equals(code)) {
                String msg = response.errmsg;
                throw new ServerException(code, msg, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
