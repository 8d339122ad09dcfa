/*
 * Lists offline packages under a Result; each Offline entry holds a package name, a network
 * address, a local address, a sign string and a download address, all as strings with no checks.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * The list of offline web packages.
 */
public class OfflineListBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Null until set, and returned by reference rather than copied.
         */
        private List<Offline> offlineList;

        public List<Offline> getOfflineList() {
            return offlineList;
        }

        public void setOfflineList(List<Offline> offlineList) {
            this.offlineList = offlineList;
        }
    }

    public static class Offline {
        private String packName;
        private String networkUrl;
        private String localUrl;
        /**
         * Stored as given; no hash or signature check happens in this class.
         */
        private String sign;
        /**
         * The field, getter and setter all use the spelling dwonloadUrl, so any name-based lookup
         * must use that spelling too.
         */
        private String dwonloadUrl;

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getNetworkUrl() {
            return networkUrl;
        }

        public void setNetworkUrl(String networkUrl) {
            this.networkUrl = networkUrl;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getDwonloadUrl() {
            return dwonloadUrl;
        }

        public void setDwonloadUrl(String dwonloadUrl) {
            this.dwonloadUrl = dwonloadUrl;
        }
    }
}
