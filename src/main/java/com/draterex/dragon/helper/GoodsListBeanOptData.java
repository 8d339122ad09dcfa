/*
 * Data holder describing an operation on a goods list item. The option field carries one of the
 * OPT_ string constants, and the remaining fields carry a GoodsListBean and string payloads. All
 * fields are public, and each accessor only reads or writes its field, so direct field access and
 * the accessors are interchangeable.
 */
package com.draterex.dragon.helper;

import com.draterex.dragon.bean.GoodsListBean;

public class GoodsListBeanOptData {
    public static final String OPT_NEW_ADD_GOODS = "opt_new_add_goods";
    public static final String OPT_EDIT_GOODS = "opt_edit_goods";
    public static final String OPT_EDIT_GOODS_BY_TYPE="opt_edit_goods_by_type";
    public static final String OPT_DEL_GOODS = "opt_del_goods";
    public static final String OPT_DEL_SOURCE = "opt_del_source";
    public static final String OPT_SET_TOP = "opt_set_top";

    public String option;
    /**
     * Reached through getBean and setBean, whose names drop the m prefix.
     */
    public GoodsListBean mBean;
    public String itemData;
    public String itemDataFrom;
    public String type;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public GoodsListBean getBean() {
        return mBean;
    }

    public void setBean(GoodsListBean bean) {
        this.mBean = bean;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public String getItemDataFrom() {
        return itemDataFrom;
    }

    public void setItemDataFrom(String itemDataFrom) {
        this.itemDataFrom = itemDataFrom;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
      return type;
    }
}
