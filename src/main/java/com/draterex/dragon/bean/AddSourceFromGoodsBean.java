/*
 * Groups a goods id list, a copy id list and GoodsSource entries. All three start null until set.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class AddSourceFromGoodsBean {
    private List<String> goodsIdList;
    private List<String> copyGoodsIdList;
    private List<GoodsSource> sourceList;

    /**
     * The getters return the stored list references, so changes made through them alter this bean.
     */
    public List<String> getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(List<String> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public List<String> getCopyGoodsIdList() {
        return copyGoodsIdList;
    }

    public void setCopyGoodsIdList(List<String> copyGoodsIdList) {
        this.copyGoodsIdList = copyGoodsIdList;
    }

    public List<GoodsSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<GoodsSource> sourceList) {
        this.sourceList = sourceList;
    }
}
