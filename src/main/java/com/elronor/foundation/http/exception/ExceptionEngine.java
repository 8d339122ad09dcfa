/*
 * Sorts a Throwable by type in a fixed order, and the first match decides the code and message. An
 * ApiException is returned unchanged, so handling an already handled error twice changes nothing.
 */
package com.elronor.foundation.http.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns any request failure into an ApiException: server errors keep the server's code, message
 * and reply; the others get a local code.
 */
public class ExceptionEngine {
    /** Same code the observers give an error that is no ApiException. */
    public static final int UNKNOWN = 1001;
    /**
     * Local codes 1002 to 1004 sit beside UNKNOWN and are separate from the HTTP status codes used
     * below.
     */
    public static final int PARSE_ERROR = 1002;
    public static final int NETWORK_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1004;

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex;
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            // The server's string code is parsed; a null or non-numeric code becomes UNKNOWN, for
            // example "E12" gives 1001.
            ex = new ApiException(e, parseCode(serverException.getCode()));
            ex.setMsg(serverException.getMsg());
            ex.setResponse(serverException.getResponse());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status itself becomes the code, for example a 404 reply gives code 404 and
            // shows 404 inside the message.
            ex = new ApiException(e, httpException.code());
            ex.setMsg("网络错误(" + httpException.code() + ")");
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, TIMEOUT_ERROR);
            ex.setMsg("网络连接超时");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ApiException(e, NETWORK_ERROR);
            ex.setMsg("网络连接失败，请检查网络");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ApiException(e, PARSE_ERROR);
            ex.setMsg("数据解析错误");
        } else {
            ex = new ApiException(e, UNKNOWN);
            // A null e also ends up here: the ApiException constructor accepts it with a null msg,
            // and the fallback text is then set.
            ex.setMsg(e == null || e.getMessage() == null ? "未知错误" : e.getMessage());
        }
        return ex;
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException | NullPointerException e) {
            return UNKNOWN;
        }
    }
}
