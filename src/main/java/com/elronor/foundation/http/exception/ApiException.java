package com.elronor.foundation.http.exception;

/**
 * The error a request observer gets: code is the server's code (or one of the local codes of
 * ExceptionEngine), msg the text to show, response the raw server reply when there was one.
 */
public class ApiException extends Exception {
    private final int code;
    private String msg;
    private String response;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.msg = throwable == null ? null : throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String getMessage() {
        return msg != null ? msg : super.getMessage();
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", msg=" + msg + ", response=" + response + "}";
    }
}
