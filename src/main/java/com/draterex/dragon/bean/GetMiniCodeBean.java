/*
 * Carries an album id, an item id, a save time string, an int grayscaleEntrance, and a list of
 * CodeCount entries. Each CodeCount pairs a count with a miniType and a needStatistic flag. All
 * members are plain fields with accessors; the list is held by reference and may be null.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class GetMiniCodeBean {

    private String albumId;
    private String itemId;
    /**
     * The save time is kept as text; nothing here parses or checks its format.
     */
    private String saveTime;
    private int grayscaleEntrance;
    /**
     * Stored and returned by reference, so edits to the returned list show here. Null until set.
     */
    private List<CodeCount> commodityMiniCodeCountDTOList;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getGrayscaleEntrance() {
        return grayscaleEntrance;
    }

    public void setGrayscaleEntrance(int grayscaleEntrance) {
        this.grayscaleEntrance = grayscaleEntrance;
    }

    public List<CodeCount> getCommodityMiniCodeCountDTOList() {
        return commodityMiniCodeCountDTOList;
    }

    public void setCommodityMiniCodeCountDTOList(List<CodeCount> commodityMiniCodeCountDTOList) {
        this.commodityMiniCodeCountDTOList = commodityMiniCodeCountDTOList;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public static class CodeCount {

        /**
         * count and miniType are ints that read 0 until set, and needStatistic reads false.
         */
        private int count;
        private int miniType;
        private boolean needStatistic;

        public int getMiniType() {
            return miniType;
        }

        public void setMiniType(int miniType) {
            this.miniType = miniType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isNeedStatistic() {
            return needStatistic;
        }

        public void setNeedStatistic(boolean needStatistic) {
            this.needStatistic = needStatistic;
        }
    }
}
