/*
 * Holds the current search and filter choices: search text and image, watermark, date range,
 * source id and name, share type, tags, group and shop. The clear methods reset subsets of fields,
 * the is checks report which kinds of choice are non-empty, and equals, equalsgnoreShareType and
 * clone let callers compare or snapshot a selection. TextUtils.isEmpty counts null as empty, but
 * TextUtils.equals tells null apart from "".
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

import com.app.framework.log.NLog;

import java.io.Serializable;

public class SearchSelectionBean implements Serializable {
    public long watermark;
    public String shopId = "";
    public String searchImg = "";
    public String startDate = "";
    public String endDate = "";
    public String fromId = "";
    public String shareType = "";
    public String searchValue = "";
    public String fromName = "";
    public String tagIds = "";
    public String groupId = "";


    public SearchSelectionBean() {
    }

    /**
     * Resets only the screen filters; search text, image, watermark, shopId, tagIds and groupId
     * are kept.
     */
    public void cancelSelection() {
        startDate = "";
        endDate = "";
        fromId = "";
        shareType = "";
        fromName = "";
    }

    public void clearSearchValue() {
        searchImg = "";
        searchValue = "";
        watermark = 0;
    }

    /**
     * Unlike clearSearchValue, this keeps searchValue.
     */
    public void clearSearchImage() {
        searchImg = "";
        watermark = 0;
    }

    /**
     * fromId, watermark, shopId, tagIds and groupId are not checked, so a bean with only fromId
     * set reports no selection.
     */
    public boolean isHasSelection() {
        return !TextUtils.isEmpty(searchImg) ||
                !TextUtils.isEmpty(searchValue) ||
                !TextUtils.isEmpty(startDate) ||
                !TextUtils.isEmpty(endDate) ||
                !TextUtils.isEmpty(shareType) ||
                !TextUtils.isEmpty(fromName);
    }

    /**
     * Compares the dates, source id and name, search text and image, share type and watermark;
     * shopId, tagIds and groupId are ignored.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }
        if (o instanceof SearchSelectionBean) {
            SearchSelectionBean bean = (SearchSelectionBean) o;
            return TextUtils.equals(bean.endDate, endDate) &&
                    TextUtils.equals(bean.startDate, startDate) &&
                    TextUtils.equals(bean.fromId, fromId) &&
                    TextUtils.equals(bean.fromName, fromName) &&
                    TextUtils.equals(bean.searchImg, searchImg) &&
                    TextUtils.equals(bean.searchValue, searchValue) &&
                    TextUtils.equals(bean.shareType, shareType) &&
                    TextUtils.equals(bean.searchImg, searchImg) &&
                    bean.watermark == watermark;
        } else {
            return false;
        }
    }

    /**
     * Drops shareType and watermark from the equals checks: beans that differ only in shareType
     * "1" versus "2" match here but not in equals.
     */
    public boolean equalsgnoreShareType(Object o) {

        if (o == null) {
            return false;
        }
        if (o instanceof SearchSelectionBean) {
            SearchSelectionBean bean = (SearchSelectionBean) o;
            return TextUtils.equals(bean.endDate, endDate) &&
                    TextUtils.equals(bean.startDate, startDate) &&
                    TextUtils.equals(bean.fromId, fromId) &&
                    TextUtils.equals(bean.fromName, fromName) &&
                    TextUtils.equals(bean.searchImg, searchImg) &&
                    TextUtils.equals(bean.searchValue, searchValue) &&
                    TextUtils.equals(bean.searchImg, searchImg);
        } else {
            return false;
        }
    }

    /**
     * Example: with only shareType "2" set this gives true; setting searchValue as well gives
     * false. fromId is not checked.
     */
    public boolean isOnlyHasShareType(){
        return TextUtils.isEmpty(searchImg) && TextUtils.isEmpty(searchValue) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate) &&TextUtils.isEmpty(fromName) && !TextUtils.isEmpty(shareType) ;
    }
    /**
     * Same as isHasSelection without the search text and image checks.
     */
    public boolean isHasScreenSelection() {
        return !TextUtils.isEmpty(startDate) ||
                !TextUtils.isEmpty(endDate) ||
                !TextUtils.isEmpty(shareType) ||
                !TextUtils.isEmpty(fromName);
    }

    /**
     * The fallback builds a new bean copying every field, tagIds and groupId included; the fields
     * are Strings and a long, so the copy shares no mutable state.
     */
    @Override
    public SearchSelectionBean clone() {
        try {
            return (SearchSelectionBean) super.clone();
        } catch (CloneNotSupportedException e) {
            NLog.e("SearchSelectionBean", "CloneNotSupportedException ", e);
            SearchSelectionBean searchSelectionBean = new SearchSelectionBean();
            searchSelectionBean.searchImg = searchImg;
            searchSelectionBean.shopId = shopId;
            searchSelectionBean.searchValue = searchValue;
            searchSelectionBean.searchImg = searchImg;
            searchSelectionBean.startDate = startDate;
            searchSelectionBean.endDate = endDate;
            searchSelectionBean.fromId = fromId;
            searchSelectionBean.shareType = shareType;
            searchSelectionBean.fromName = fromName;
            searchSelectionBean.tagIds = tagIds;
            searchSelectionBean.groupId = groupId;
            searchSelectionBean.watermark = watermark;


            return searchSelectionBean;
        }

    }
}
