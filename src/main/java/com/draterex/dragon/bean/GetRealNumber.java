package com.draterex.dragon.bean;

/**
 * Real number result.
 */
public class GetRealNumber {
    private int errcode;
    private String result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
