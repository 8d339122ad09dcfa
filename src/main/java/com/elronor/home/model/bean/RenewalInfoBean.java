/*
 * Wraps the payment parameters of one renewal order in a nested holder that has only getters and
 * setters.
 */
package com.elronor.home.model.bean;

/**
 * 图册续费信息（albumRenewInfo 接口返回），携带微信支付下单参数。
 */
public class RenewalInfoBean {
    /**
     * Null when the response carries no payment parameters; check it before building a request.
     */
    private WeiXinPayInfo weiXinPayInfo;

    public WeiXinPayInfo getWeiXinPayInfo() {
        return weiXinPayInfo;
    }

    public void setWeiXinPayInfo(WeiXinPayInfo weiXinPayInfo) {
        this.weiXinPayInfo = weiXinPayInfo;
    }

    /**
     * 微信 App 支付参数，原样填入 PayReq。
     */
    public static class WeiXinPayInfo {
        /**
         * Every parameter is kept as a string, exactly as received, with no checks or conversions.
         */
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * Text, not a number; keep it as it is, since it is passed on without conversion.
         */
        private String timeStamp;
        /**
         * The signature covers the other parameters, so none of them should be changed before use.
         */
        private String paySign;
        private String signType;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }

        public void setPaySign(String paySign) {
            this.paySign = paySign;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }
    }
}
