/*
 * Holds one sku property of a goods read from another platform: an id, a name, a url and an int
 * type, all set at once by the only constructor.
 */
package com.draterex.dragon.bean.move;

/**
 * One sku property of a Taobao goods.
 */
public class TaoBaoSkuBean {
    private String id;
    private String name;
    private String url;
    /**
     * skuType is an int whose values are neither checked nor limited here.
     */
    private int skuType;

    public TaoBaoSkuBean(String id, String name, String url, int skuType) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.skuType = skuType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }
}
