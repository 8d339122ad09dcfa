/*
 * Paging state: a timestamp plus four flags, all public and defaulting to 0 or false.
 */
package com.elronor.home.model.bean;

public class Pagination {
    //    请求参数
    public long pageTimestamp;
    //    返回参数
    public boolean isLoadMore;
    public boolean dataFromGoodsNumAndMarkCode;
    public boolean isShowLoadLongerButton;

    public boolean isShowLoadMoreButton;

}
