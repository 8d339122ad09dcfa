/*
 * Wraps an UploadTokenBean as the result payload of a BaseBean response.
 */
package com.draterex.dragon.bean;

public class UploadTokenBeanBase extends BaseBean {
    private UploadTokenBean result;

    public UploadTokenBean getResult() {
        return result;
    }

    public void setResult(UploadTokenBean result) {
        this.result = result;
    }
}
