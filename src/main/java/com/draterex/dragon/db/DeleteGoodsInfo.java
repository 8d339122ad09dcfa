package com.draterex.dragon.db;

import java.util.List;

/**
 * Which recently deleted goods to remove from the local trash: all of them, whole days, or single
 * goods by key (json from the page).
 */
public class DeleteGoodsInfo {

    private boolean checkAll;
    private List<Long> dayList;
    private List<GoodsListBean> goodsList;

    public boolean isCheckAll() {
        return checkAll;
    }

    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
    }

    public List<Long> getDayList() {
        return dayList;
    }

    public void setDayList(List<Long> dayList) {
        this.dayList = dayList;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public static class GoodsListBean {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
