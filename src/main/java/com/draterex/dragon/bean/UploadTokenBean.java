/*
 * Carries an upload session token with a target folder and mapping domain. Folder and domain start
 * as empty strings, so they stay non-null unless a setter stores null.
 */
package com.draterex.dragon.bean;

public class UploadTokenBean extends BaseBean {
    private String sessionToken;//上传token
    private String folder = "";
    private String mappingDomain = "";

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getMappingDomain() {
        return mappingDomain;
    }

    public void setMappingDomain(String mappingDomain) {
        this.mappingDomain = mappingDomain;
    }
}
