/*
 * Carries an int error code, an error message and an Object result, each read and written directly
 * with no checks.
 */
package com.draterex.dragon.bean;

/**
 * Mini program code result.
 */
public class MiniCodeBean {
    private int errcode;
    private String errmsg;
    /**
     * Any type may be stored here, so readers must test it before casting.
     */
    private Object result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
