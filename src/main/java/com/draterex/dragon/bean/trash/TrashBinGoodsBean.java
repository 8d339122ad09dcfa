/*
 * Holds an int operation type and a list of goods entries, each with its ids, titles, images,
 * counts, theme type and times. Everything is plain stored data: imgCount is not derived from
 * imgs, and deleteTimeFormat is not computed from deleteTime. Each such pair can therefore
 * disagree unless the caller keeps them in step.
 */
package com.draterex.dragon.bean.trash;

import java.util.List;

/**
 * Goods in the trash bin.
 */
public class TrashBinGoodsBean {
    /**
     * An int with no values fixed here, and the class itself never reads it.
     */
    private int operateType;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ItemListBean> itemList;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public static class ItemListBean {
        /**
         * key and itemId are separate strings, and nothing here derives one from the other.
         */
        private String key;
        private String itemId;
        private String title;
        private String subTitle;
        private String linkTitle;
        private String markCode;
        /**
         * The image list is stored by reference as given, and imgCount beside it is set
         * independently.
         */
        private List<String> imgs;
        private int imgCount;
        private String goodsNum;
        /**
         * subItemCount is stored as set and is not computed from any list here.
         */
        private int subItemCount;
        private int themeType;
        /**
         * deleteTime and updateTime are longs whose unit this class does not fix.
         */
        private long deleteTime;
        /**
         * Text set independently of deleteTime; changing one leaves the other as it was.
         */
        private String deleteTimeFormat;
        private long updateTime;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public void setLinkTitle(String linkTitle) {
            this.linkTitle = linkTitle;
        }

        public String getMarkCode() {
            return markCode;
        }

        public void setMarkCode(String markCode) {
            this.markCode = markCode;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public int getImgCount() {
            return imgCount;
        }

        public void setImgCount(int imgCount) {
            this.imgCount = imgCount;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getSubItemCount() {
            return subItemCount;
        }

        public void setSubItemCount(int subItemCount) {
            this.subItemCount = subItemCount;
        }

        public int getThemeType() {
            return themeType;
        }

        public void setThemeType(int themeType) {
            this.themeType = themeType;
        }

        public long getDeleteTime() {
            return deleteTime;
        }

        public void setDeleteTime(long deleteTime) {
            this.deleteTime = deleteTime;
        }

        public String getDeleteTimeFormat() {
            return deleteTimeFormat;
        }

        public void setDeleteTimeFormat(String deleteTimeFormat) {
            this.deleteTimeFormat = deleteTimeFormat;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
