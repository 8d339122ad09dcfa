/*
 * Models the goods-search response that SearchApi.getSearchMoments returns inside ResponseBean: a
 * page of GoodsListBean items, paging state, a search id and watermark text. Only Pagination is a
 * list row. It implements IMultipleBean and Serializable and reports PAGINATION_TYPE, so it can
 * share a list with GoodsBean rows, which report 1. SearchGoodsBean itself implements neither
 * interface.
 */
package com.elronor.search.model.bean;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.wgadapter.bean.IMultipleBean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索相关商品
 */
public class SearchGoodsBean {
    /**
     * Null until set. setItems stores the list passed in, not a copy.
     */
    private List<GoodsListBean> items;
    private Pagination pagination;
    private String searchActId;
    private String watermarkMessage; //防伪水印文案

    public static class Pagination implements IMultipleBean, Serializable {
        // 底部分页
        public static final int PAGINATION_TYPE = 2;
        /**
         * In a Pagination that has not been filled, page is 0, every flag is false and the strings
         * are null.
         */
        private int page;
        private String pageTimestamp;
        private boolean isLoadMore;  // 是否多加载更多
        private boolean isLoadLonger;  // 是否多加载不限日期
        private boolean isShowLoadMoreButton;  // 是否显示加载更多按钮
        private boolean isShowLoadLongerButton;  // 是否显示加载不限日期按钮
        private String digitalWatermarkCnt; // 数字水印

        private boolean dataFromGoodsNumAndMarkCode; // 商品总数 和 数字水印 信息是否成功获取

        public boolean isDataFromGoodsNumAndMarkCode() {
            return dataFromGoodsNumAndMarkCode;
        }

        public void setDataFromGoodsNumAndMarkCode(boolean dataFromGoodsNumAndMarkCode) {
            this.dataFromGoodsNumAndMarkCode = dataFromGoodsNumAndMarkCode;
        }

        public boolean isIsLoadMore() {
            return isLoadMore;
        }

        public void setIsLoadMore(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        public boolean isLoadLonger() {
            return isLoadLonger;
        }

        public void setLoadLonger(boolean loadLonger) {
            isLoadLonger = loadLonger;
        }

        public boolean isShowLoadLongerButton() {
            return isShowLoadLongerButton;
        }

        public void setShowLoadLongerButton(boolean showLoadLongerButton) {
            isShowLoadLongerButton = showLoadLongerButton;
        }

        public boolean isShowLoadMoreButton() {
            return isShowLoadMoreButton;
        }

        public void setShowLoadMoreButton(boolean showLoadMoreButton) {
            isShowLoadMoreButton = showLoadMoreButton;
        }

        public String getDigitalWatermarkCnt() {
            return digitalWatermarkCnt;
        }

        public void setDigitalWatermarkCnt(String digitalWatermarkCnt) {
            this.digitalWatermarkCnt = digitalWatermarkCnt;
        }

        public String getPageTimestamp() {
            return pageTimestamp;
        }

        public void setPageTimestamp(String pageTimestamp) {
            this.pageTimestamp = pageTimestamp;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Returns 2, which keeps the footer apart from goods rows, which return 1.
         */
        @Override
        public int viewType() {
            return PAGINATION_TYPE;
        }
    }

    public List<GoodsListBean> getItems() {
        return items;
    }

    public void setItems(List<GoodsListBean> list) {
        this.items = list;
    }

    /**
     * Null until set, so check it before reading the page number or flags.
     */
    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public String getSearchActId() {
        return searchActId;
    }

    public void setSearchActId(String searchActId) {
        this.searchActId = searchActId;
    }

    public String getWatermarkMessage() {
        return watermarkMessage;
    }

    public void setWatermarkMessage(String watermarkMessage) {
        this.watermarkMessage = watermarkMessage;
    }
}
