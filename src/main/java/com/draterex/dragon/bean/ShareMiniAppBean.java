/*
 * Holds a token, a mini program path and an album id as public strings.
 */
package com.draterex.dragon.bean;

public class ShareMiniAppBean {
    public String token;
    public String path;
    public String albumId;
}
