/*
 * Map step that passes a response through unchanged when its result code is "0". Otherwise it
 * throws ServerException carrying the code, errmsg and the response serialized to JSON.
 */
package com.elronor.foundation.http.function;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.exception.ServerException;

import io.reactivex.functions.Function;

public class ServerResponse<T> implements Function<T, T> {
    @Override
    public T apply(@NonNull T response) throws Exception {
        // The response must be a BaseBean, otherwise this cast throws ClassCastException.
        BaseBean baseBean = (BaseBean) response;
        String code = baseBean.code;
        // The code is taken from code, else errcode, else "-2"; for example, an empty code with
        // errcode "1001" throws with "1001".
        if (TextUtils.isEmpty(code)) {
            code = baseBean.errcode;
        }
        if (TextUtils.isEmpty(code)) {
            code = "-2";
        }
        if (!"0".equals(code)) {
            String msg = baseBean.errmsg;
            throw new ServerException(code, msg, GsonUtils.toJson(response));
        }
        return response;
    }
}
