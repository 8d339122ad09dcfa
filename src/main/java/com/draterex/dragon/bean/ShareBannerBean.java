/*
 * Wraps a list of Banner entries under a Result. Each Banner holds a title, an icon, a product
 * location string and two int codes, xwayType and productExhibitStatus, whose values are
 * interpreted outside this class.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Banners shown on the share panel.
 */
public class ShareBannerBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Null until set; the getter returns the same list instance.
         */
        private List<Banner> banners;

        public List<Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }
    }

    public static class Banner {
        /**
         * A string, stored as given with no format check.
         */
        private String productLocation;
        /**
         * Int codes read 0 when unset, so a missing value and an explicit 0 cannot be told apart.
         */
        private int xwayType;
        private String icon;
        private int productExhibitStatus;
        private String title;

        public String getProductLocation() {
            return productLocation;
        }

        public void setProductLocation(String productLocation) {
            this.productLocation = productLocation;
        }

        public int getXwayType() {
            return xwayType;
        }

        public void setXwayType(int xwayType) {
            this.xwayType = xwayType;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getProductExhibitStatus() {
            return productExhibitStatus;
        }

        public void setProductExhibitStatus(int productExhibitStatus) {
            this.productExhibitStatus = productExhibitStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
