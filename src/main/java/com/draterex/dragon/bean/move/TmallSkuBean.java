/*
 * The outer class has no state and only serves as a namespace for its nested types. TmallSkuItem
 * is built in one step by its constructor. SkuInfo is filled by setters and holds its price inside
 * a nested Price object.
 */
package com.draterex.dragon.bean.move;

/**
 * Skus read from a Tmall goods.
 */
public class TmallSkuBean {

    public static class TmallSkuItem {
        private String skuId;
        private String img;
        private String name;

        public TmallSkuItem(String skuId, String img, String name) {
            this.skuId = skuId;
            this.img = img;
            this.name = name;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The price is wrapped in Price, so reading the text needs getPrice().getPriceText() with a
     * null check on getPrice() first.
     */
    public static class SkuInfo {
        private String image;
        private String name;
        private Price price;
        /**
         * Quantity is text, not a number, and nothing here parses it.
         */
        private String quantity;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Price getPrice() {
            return price;
        }

        public void setPrice(Price price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        /**
         * Holds the price as text only, so any formatting in that text is kept exactly as given.
         */
        public static class Price {
            private String priceText;

            public String getPriceText() {
                return priceText;
            }

            public void setPriceText(String priceText) {
                this.priceText = priceText;
            }
        }
    }
}
