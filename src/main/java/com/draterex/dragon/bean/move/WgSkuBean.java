/*
 * Holds sku data in the app's own shape: two arrays of the nested Color type, an array of Sku
 * rows, and several loosely typed price fields, with plain accessors and no checks. Colours and
 * formats share the Color type, so each entry of either list is an int formatId with a formatName.
 * skuPriceList, priceArrs and skuMap are typed as Object or as a Map of Object, so readers must
 * inspect and cast whatever was put in them.
 */
package com.draterex.dragon.bean.move;

import java.util.Map;

/**
 * Skus caught from another platform, in the app's own shape: colours, formats, skus and prices.
 */
public class WgSkuBean {
    private Color[] colors;
    /**
     * Uses the same Color type as colors; only the field it sits in tells which list an entry
     * belongs to.
     */
    private Color[] formats;
    private Sku[] skus;
    private Object skuPriceList;
    /**
     * A single price as text, kept beside the untyped skuPriceList and priceArrs, and nothing here
     * keeps them consistent.
     */
    private String singlePrice;
    private Object priceArrs;
    /**
     * Keys are strings and values are untyped, and nothing here ties the keys to Sku ids.
     */
    private Map<String, Object> skuMap;

    public Color[] getColors() {
        return colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public Color[] getFormats() {
        return formats;
    }

    public void setFormats(Color[] formats) {
        this.formats = formats;
    }

    public Sku[] getSkus() {
        return skus;
    }

    public void setSkus(Sku[] skus) {
        this.skus = skus;
    }

    public Object getSkuPriceList() {
        return skuPriceList;
    }

    public void setSkuPriceList(Object skuPriceList) {
        this.skuPriceList = skuPriceList;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public Object getPriceArrs() {
        return priceArrs;
    }

    public void setPriceArrs(Object priceArrs) {
        this.priceArrs = priceArrs;
    }

    public Map<String, Object> getSkuMap() {
        return skuMap;
    }

    public void setSkuMap(Map<String, Object> skuMap) {
        this.skuMap = skuMap;
    }

    public static class Color {
        private int formatId;
        private String formatName;

        public int getFormatId() {
            return formatId;
        }

        public void setFormatId(int formatId) {
            this.formatId = formatId;
        }

        public String getFormatName() {
            return formatName;
        }

        public void setFormatName(String formatName) {
            this.formatName = formatName;
        }
    }

    public static class Sku {
        private String id;
        private String name;
        /**
         * cname is kept beside name with no rule linking the two.
         */
        private String cname;
        private String img;
        /**
         * quantity is an int while stock is a String, so the two cannot be compared without first
         * parsing stock.
         */
        private int quantity;
        private String stock;
        private String formatNum;
        private String weight;

        /**
         * Prints all eight fields for logging; quantity appears inside quotes although it is an
         * int, and null strings appear as the text null.
         */
        @Override
        public String toString() {
            return "Sku{id='" + id + "', name='" + name + "', cname='" + cname + "', img='" + img + "', quantity='" + quantity + "', stock='" + stock + "', formatNum='" + formatNum + "', weight='" + weight + "'}";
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

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getFormatNum() {
            return formatNum;
        }

        public void setFormatNum(String formatNum) {
            this.formatNum = formatNum;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
