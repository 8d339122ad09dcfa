/*
 * Wraps one Result with a single boolean, read through isIsNative and written through setIsNative.
 */
package com.draterex.dragon.bean;

/**
 * Whether a page opens in the native web view.
 */
public class NativeWebViewBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Primitive, so it reads false when never set.
         */
        private boolean isNative;

        public boolean isIsNative() {
            return isNative;
        }

        public void setIsNative(boolean isNative) {
            this.isNative = isNative;
        }
    }
}
