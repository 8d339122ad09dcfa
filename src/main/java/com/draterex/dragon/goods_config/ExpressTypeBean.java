/*
 * Wraps the list of chosen delivery ways as one item of the goods config list, and reports
 * TYPE_SHOW_EXPRESS as its item type so the list can pick its row layout. Both this class and the
 * nested ExpressType are Serializable, so the row can be put into an Intent or Bundle.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;
import java.util.List;

/**
 * Delivery options row of the config list: the chosen ways of delivery.
 */
public class ExpressTypeBean extends GoodsConfig implements Serializable {

    /**
     * Stored as passed and may be null; when the bean is serialized, the list is serialized too,
     * so its List implementation must also be serializable.
     */
    private List<ExpressType> expressType;

    public ExpressTypeBean(List<ExpressType> expressType) {
        this.expressType = expressType;
    }

    public List<ExpressType> getExpressType() {
        return expressType;
    }

    public void setExpressType(List<ExpressType> expressType) {
        this.expressType = expressType;
    }

    @Override
    public int getItemType() {
        return TYPE_SHOW_EXPRESS;
    }

    /**
     * One way of delivery: its type code and name.
     */
    public static class ExpressType implements Serializable {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
