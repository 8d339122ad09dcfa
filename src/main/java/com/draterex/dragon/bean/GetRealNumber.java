/*
 * Pairs an int errcode with a string-to-string map result. The map is stored by reference and is
 * null until set.
 */
package com.draterex.dragon.bean;

import java.util.Map;

/**
 * Real number result.
 */
public class GetRealNumber {
    private int errcode;
    private Map<String, String> result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }
}
