/*
 * Wraps one Result of three strings, a follow QR code value, a shop name and a title, behind plain
 * accessors with no validation and no defaults beyond null.
 */
package com.draterex.dragon.bean;

/**
 * Follow qr code for the keyboard's share.
 */
public class InputQrCodeBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Stored and returned exactly as given; nothing here checks what kind of content the
         * string holds.
         */
        private String follow_qrcode;
        private String shop_name;
        private String title;

        public String getFollow_qrcode() {
            return follow_qrcode;
        }

        public void setFollow_qrcode(String follow_qrcode) {
            this.follow_qrcode = follow_qrcode;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
