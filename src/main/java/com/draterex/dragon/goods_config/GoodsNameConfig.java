/*
 * Wraps the goods name as one item of the goods config list and reports TYPE_GOODS_NAME, so the
 * list draws it with the name row.
 */
package com.draterex.dragon.goods_config;

/**
 * Goods name (subtitle) row of the config list.
 */
public class GoodsNameConfig extends GoodsConfig {

    private String name;

    public GoodsNameConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return TYPE_GOODS_NAME;
    }
}
