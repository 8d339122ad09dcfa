package com.elronor.wgbridge.bean.service;

import java.util.Map;

/**
 * Goods detail saved by the detail editor page (bridge saveGoodsDetail): the request parameters
 * of the detail.
 */
public class GoodsDetail {
    private Map<String, Object> params;

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "GoodsDetail{params=" + params + '}';
    }
}
