/*
 * Grid item that carries no data and only reports TYPE_ADD_CONTENT as its item type.
 */
package com.draterex.dragon.goods_config;

public class AddContentBean extends GoodsConfig {
    @Override
    public int getItemType() {
        return TYPE_ADD_CONTENT;
    }
}
