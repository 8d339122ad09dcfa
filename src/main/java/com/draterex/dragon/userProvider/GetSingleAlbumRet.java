/*
 * Holds the outcome of one album request for NotificationCenter subscribers. It carries ret (0 or
 * -1), the raw response text or the error code and message, the slip and refresh types, and a copy
 * of the search selection that produced it. The fields are public and are also reached through
 * getters and setters.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.bean.SearchSelectionBean;

public class GetSingleAlbumRet {
  public int ret;
  public String data;
  public String slipType;
  public int errCode;
    public String errMsg;
    public SearchSelectionBean mSelectionBean;

    public int refreshType;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSlipType() {
        return slipType;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setSlipType(String slipType) {
        this.slipType = slipType;
    }

    /**
     * Copies the listed fields into a new SearchSelectionBean. Later changes to the caller's
     * selection object therefore do not reach the copy kept here. Any field not listed keeps the
     * default of a fresh bean.
     */
    public void setSelection(SearchSelectionBean selectionBean) {
        this.mSelectionBean = new SearchSelectionBean();
        mSelectionBean.endDate = selectionBean.endDate;
        mSelectionBean.startDate = selectionBean.startDate;
        mSelectionBean.searchImg = selectionBean.searchImg;
        mSelectionBean.searchValue = selectionBean.searchValue;
        mSelectionBean.shopId = selectionBean.shopId;
        mSelectionBean.fromId = selectionBean.fromId;
        mSelectionBean.fromName = selectionBean.fromName;
        mSelectionBean.shareType = selectionBean.shareType;
        mSelectionBean.tagIds = selectionBean.tagIds;
        mSelectionBean.groupId = selectionBean.groupId;
        mSelectionBean.watermark=selectionBean.watermark;
    }

    public SearchSelectionBean getSelection() {
        return mSelectionBean;
    }

}
