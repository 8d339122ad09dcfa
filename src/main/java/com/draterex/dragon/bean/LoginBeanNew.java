/*
 * Holds a token at the top level and a ResultBean with eight string fields covering device, token,
 * user id, redirect address, phone number, shop id, shop name and user icon. Both levels carry a
 * token field and the two are independent: setting one never touches the other.
 */
package com.draterex.dragon.bean;

/**
 * Login result.
 */
public class LoginBeanNew {
    /**
     * Separate from result.token; code reading a token must pick which level it trusts, since
     * either can be null while the other is set.
     */
    private String token;
    private ResultBean result;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String dev;
        private String token;
        private String uid;
        private String redirectUrl;
        private String phoneNum;
        /**
         * The shop id is a String, not a number, so comparisons should use equals rather than
         * numeric checks.
         */
        private String shopId;
        private String shopName;
        private String userIcon;

        public String getDev() {
            return dev;
        }

        public void setDev(String dev) {
            this.dev = dev;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }
}
