/*
 * Unchecked exception that carries a server result code and message, plus optionally the
 * serialized response text, so error handlers later in a reactive chain can read them through the
 * getters.
 */
package com.elronor.foundation.http.exception;

public class ServerException extends RuntimeException {
    private String code;
    private String msg;
    private String response;

    public ServerException(String code, String msg){
        this.code = code;
        this.msg = msg;
    }

    public ServerException(String code, String msg, String response){
        this.code = code;
        this.msg = msg;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResponse() {
        return response;
    }
}
