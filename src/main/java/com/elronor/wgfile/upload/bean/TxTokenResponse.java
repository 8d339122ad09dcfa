/*
 * Maps a token response onto public fields with fastjson and gives callers only the nested
 * credential object, which carries temporary keys, validity times and the storage target.
 */
package com.elronor.wgfile.upload.bean;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class TxTokenResponse {
    public int     status;
    public String  errmsg;
    public int     errcode;
    public String  message;
    public boolean success;
    public TxToken result;

    /**
     * Returns null for null input; otherwise turns the org.json object back into text and reparses
     * it, so a response without a result field also gives null.
     */
    public static TxToken getToken(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TxTokenResponse response = JSON.parseObject(jsonObject.toString(), TxTokenResponse.class);
        return response.result;
    }

    public static class TxToken {
        public String tmpSecretId;
        public String tmpSecretKey;
        public String sessionToken;
        public String expiration;
        public long   expiredTime;
        public long   startTime;
        public String  folder; //不为null时，上传的文件都上传到该目录下
        public String  bucketName;
        public String  region;
        public String  mappingDomain;
    }
}
