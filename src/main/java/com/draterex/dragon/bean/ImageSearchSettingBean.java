/*
 * Holds one nested Result whose single int flag is read and written through plain accessors;
 * nothing here computes a value.
 */
package com.draterex.dragon.bean;

/**
 * Image search settings.
 */
public class ImageSearchSettingBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Defaults to 0 until set, so an unset flag reads the same as an explicit 0.
         */
        private int photo_search_check;

        public int getPhoto_search_check() {
            return photo_search_check;
        }

        public void setPhoto_search_check(int photo_search_check) {
            this.photo_search_check = photo_search_check;
        }
    }
}
