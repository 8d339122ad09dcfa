/*
 * Builds a POST request for album data narrowed by a search selection, and broadcasts the outcome
 * through NotificationCenter under the subscriber key given to the constructor. The constructor
 * stores a copy of the selection in a GetSingleAlbumRet and decides whether a search statistic is
 * due. getParams sends that statistic only while no time stamp is set, then builds the form
 * fields. parse writes either the error code and message or the raw response text into the same
 * result object. onSuccess and onError both add the slip and refresh types to it and publish it,
 * so subscribers tell the two cases apart by its ret value.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSingleAlbumDataByShareTypeProvider implements JsonProvider {

    private String timeStamps;
    private SearchSelectionBean selectionBean;
    private String subscribeFlag;
    private String queryType = "";
    private String title;
    private String search_method, key_word;
    private boolean isNeedStatisticUpload;
    private GetSingleAlbumRet mGetSingleAlbumRet;
    private String mSlipType = "1";
    private int refreshType;

    public GetSingleAlbumDataByShareTypeProvider(String title, SearchSelectionBean selection, String item, String queryType, String subscribe, String slipType, int refreshType) {
        this.mGetSingleAlbumRet = new GetSingleAlbumRet();
        this.selectionBean = selection;
        this.queryType = queryType;
        this.subscribeFlag = subscribe;
        this.mSlipType = slipType;
        this.refreshType = refreshType;
        mGetSingleAlbumRet.setSelection(selectionBean);
        // The image check runs after the text check, so when both searchValue and searchImg are
        // filled, the image search wins. For example, searchValue "shoes" plus a searchImg leaves
        // search_method as the image label and key_word as the image value.
        if (!TextUtils.isEmpty(selectionBean.searchValue)) {
            isNeedStatisticUpload = true;
            search_method = "文字搜索";
            key_word = selectionBean.searchValue;
        }
        if (!TextUtils.isEmpty(selectionBean.searchImg)) {
            isNeedStatisticUpload = true;
            search_method = "图搜";
            key_word = selectionBean.searchImg;
        }
        this.title = title;

    }

    @Override
    public String getURL() {
        return UrlConfig.getSingleAlbumUrlByShareType();
    }

    /**
     * A non-empty time stamp does two things in getParams: it adds the time_stamp field and it
     * suppresses the search statistic.
     */
    public void setTimeStamps(String time) {
        this.timeStamps = time;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        // The statistic is sent on every getParams call made while timeStamps is empty, so
        // setTimeStamps must be called before getParams for the statistic to be skipped.
        if (isNeedStatisticUpload && TextUtils.isEmpty(timeStamps)) {
            SaStatisticUpload.search(title, search_method, key_word, isDigitalwatermark());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        if (!TextUtils.isEmpty(queryType)) {
            params.put("query_type", queryType);
        }
        if (!TextUtils.isEmpty(timeStamps))
            params.put("time_stamp", timeStamps);
        params.put("shop_id", selectionBean.shopId);
        params.put("search_value", selectionBean.searchValue);
        params.put("search_img", selectionBean.searchImg);
        // digital_watermark is sent only for an image search with a non-zero watermark. For
        // example, watermark 3 with an image sends "3", while watermark 0 leaves the field out.
        if (isDigitalwatermark()) {
            params.put("digital_watermark", selectionBean.watermark + "");
        }
        params.put("from_id", selectionBean.fromId);
        params.put("shareType", selectionBean.shareType);
        params.put("start_date", selectionBean.startDate);
        params.put("end_date", selectionBean.endDate);


        params.put("slip_type", mSlipType);
        return params;
    }

    /**
     * Both the statistic upload and the request field rely on this check. It is true only when
     * searchImg is non-empty and watermark is not 0.
     */
    public boolean isDigitalwatermark() {
        return !TextUtils.isEmpty(selectionBean.searchImg) && selectionBean.watermark != 0;
    }

    @Override
    public void onSuccess() {
        // onError publishes the same object as onSuccess, so subscribers must check getRet and
        // getErrCode rather than assume success.
        mGetSingleAlbumRet.setSlipType(mSlipType);
        mGetSingleAlbumRet.setRefreshType(refreshType);
        NotificationCenter.defaultCenter().publish(subscribeFlag, mGetSingleAlbumRet);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errorCode) {
        mGetSingleAlbumRet.setSlipType(mSlipType);
        mGetSingleAlbumRet.setRefreshType(refreshType);
        NotificationCenter.defaultCenter().publish(subscribeFlag, mGetSingleAlbumRet);
    }


    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            if (obj.has("errcode")) {
                int errcode = obj.getInt("errcode");
                if (errcode != 0) {
                    mGetSingleAlbumRet.setRet(-1);
                    mGetSingleAlbumRet.setErrCode(errcode);
                    if (obj.has("errmsg")) {
                        String errmsg = obj.getString("errmsg");
                        mGetSingleAlbumRet.setErrMsg(errmsg);
                    }
                    return -1;
                }
            }
            mGetSingleAlbumRet.setRet(0);
            mGetSingleAlbumRet.setData(obj.toString());
            return 0;
        } catch (Exception e) {
        }
        return -1;
    }
}
