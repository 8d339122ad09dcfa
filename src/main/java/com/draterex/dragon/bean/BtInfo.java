/*
 * Describes a device entry by name, address and router, with a state int and a retry stage from 0
 * to 6. Equality and hashing use only the name.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

public class BtInfo {
    public static final int STATE_NO_RETRY = 0;
    public static final int STATE_RETRYING_1 = 1;
    public static final int STATE_RETRYING_2 = 2;
    public static final int STATE_RETRYING_3 = 3;
    public static final int STATE_RETRYING_4 = 4;
    public static final int STATE_RETRYING_5 = 5;
    /**
     * Stages 1 to 5 count retries. isEnableRetry turns false once retryState reaches 6 or more.
     */
    public static final int STATE_RETRY_OVER = 6;
    /**
     * These fields start as empty strings rather than null.
     */
    private String name = "";
    private String address = "";
    private String router = "";
    private int retryState = STATE_NO_RETRY;
    private int state = 0;

    public boolean isEnableRetry(){
        return retryState < STATE_RETRY_OVER;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRetryState() {
        return retryState;
    }

    public void setRetryState(int retryState) {
        this.retryState = retryState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object obj) {
        // Null or a non-BtInfo falls back to Object.equals, which compares identity, so such
        // arguments never equal this object.
        if (obj == null || !(obj instanceof BtInfo)){
            return super.equals(obj);
        }
        // Names are compared in a null-safe way; address, router and the state fields do not
        // affect equality.
        return TextUtils.equals(((BtInfo) obj).name, name);
    }

    @Override
    public int hashCode() {
        // The hash is 37 * 17 + name.hashCode(), that is 629 plus the name's hash, consistent with
        // equals. name must be non-null here.
        int result=17;
        result = 37*result + name.hashCode();
        return  result;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }
}
