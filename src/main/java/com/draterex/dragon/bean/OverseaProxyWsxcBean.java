/*
 * Holds an address string, a memo and a float ping time for one proxy route.
 */
package com.draterex.dragon.bean;

/**
 * An overseas proxy route and its measured ping.
 */
public class OverseaProxyWsxcBean {
    private String ip;
    private String memo;
    /**
     * A float that reads 0 when unset, so an unmeasured route and a zero ping look alike.
     */
    private float ping_time;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public float getPing_time() {
        return ping_time;
    }

    public void setPing_time(float ping_time) {
        this.ping_time = ping_time;
    }
}
