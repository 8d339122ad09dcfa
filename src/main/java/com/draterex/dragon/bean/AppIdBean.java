/*
 * Wraps a single appId string in a result object. result is null until set, so callers check it
 * before reading the id.
 */
package com.draterex.dragon.bean;

/**
 * The app id the server expects for login.
 */
public class AppIdBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
