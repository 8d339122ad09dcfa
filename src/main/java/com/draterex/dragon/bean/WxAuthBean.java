/*
 * Holds one WeChat access-token reply, either the token fields or the error pair, with plain
 * accessors.
 */
package com.draterex.dragon.bean;

/**
 * WeChat access token answer.
 */
public class WxAuthBean {
    private String access_token;
    private String openid;
    /**
     * expires_in is a long kept exactly as received, and nothing here turns it into an expiry
     * time.
     */
    private long expires_in;
    private String refresh_token;
    private String unionid;
    /**
     * errmsg and errcode are public as well as having accessors, so they can be read or written
     * directly; errcode is 0 unless it is set.
     */
    public String errmsg;
    public int errcode;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
