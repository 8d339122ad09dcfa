/*
 * Wraps a single apk string in a result object. result is null until set, so callers check it
 * before reading the apk.
 */
package com.draterex.dragon.bean;

/**
 * Apk download info.
 */
public class GetApkBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String apk;

        public String getApk() {
            return apk;
        }

        public void setApk(String apk) {
            this.apk = apk;
        }
    }
}
