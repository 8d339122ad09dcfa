/*
 * Carries an int errcode alongside a result whose commodity is a GoodsListBean. errcode defaults
 * to 0 and result to null, so callers check both before reading the goods.
 */
package com.draterex.dragon.bean;

/**
 * A goods read from the bm service.
 */
public class BMGoodsBean {
    private int errcode;
    private Result result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private GoodsListBean commodity;

        public GoodsListBean getCommodity() {
            return commodity;
        }

        public void setCommodity(GoodsListBean commodity) {
            this.commodity = commodity;
        }
    }
}
