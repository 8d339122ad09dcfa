/*
 * Fetches the details of one album through a POST request, then parses the reply into an
 * InputSingeAlbumBean and hands it to the callback. Callers chain the setters to fill in the
 * fields, then call load(). The setters record the search text or image URL. They also decide
 * whether a search statistic is sent, and with which method label and keyword. load() starts the
 * request and then uploads that statistic, but only if a search was set and no timestamp was
 * given.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.InputSingeAlbumBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

/**
 * 单个专辑详细信息
 */

public class InputGetSingleAlbumDataProvider extends BaseHttpProvider {
    private CallBack<InputSingeAlbumBean, Integer> callBack;
    private String searchValue;
    private String imageUrl;
    private String timestamp;
    /**
     * Sent only together with an image search, and only when it is non-zero.
     */
    private long mWatermark;
    private boolean isNeedStatisticUpload;
    /**
     * Set by whichever of setSearchText or setSearchImageUrl was last called with a non-empty
     * value. If both are set, the later call's label and keyword win.
     */
    private String search_method,key_word;
    @Override
    public String getURL() {
        return UrlConfig.getSingleAlbumUrl();
    }

    public InputGetSingleAlbumDataProvider setCallBack(CallBack<InputSingeAlbumBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    public InputGetSingleAlbumDataProvider setSearchText(String searchValue) {
        this.searchValue = searchValue;
        // A null or empty value leaves the statistic flag and labels as they were. So calling
        // setSearchText("") after an image search keeps the image-search labels, and the flag is
        // never cleared once set.
        if(!TextUtils.isEmpty(searchValue)){
            isNeedStatisticUpload = true;
            search_method="文字搜索";
            key_word=searchValue;
        }
        return this;
    }

    public InputGetSingleAlbumDataProvider setSearchImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // The same rule as for text: an empty URL changes nothing, and a non-empty one replaces
        // any earlier text-search labels.
        if(!TextUtils.isEmpty(imageUrl)){
            isNeedStatisticUpload = true;
            search_method="图搜";
            key_word=imageUrl;
        }
        return this;
    }

    public InputGetSingleAlbumDataProvider setWatermark(long watermark) {
        mWatermark = watermark;
        return this;
    }

    public InputGetSingleAlbumDataProvider setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public boolean supportPost() {
        return true;
    }


    @Override
    protected HashMap<String, String> getCustomParams() {
          HashMap<String, String> params = new HashMap<>();
           params.put("act", "select_item");
           params.put("slip_type","1");
           params.put("is_input","1");
           params.put("app_source","1");
        // Optional parameters are left out when null or empty, rather than sent as blank strings.
        if(!TextUtils.isEmpty(timestamp)){
            params.put("time_stamp", timestamp);
        }
        if(!TextUtils.isEmpty(searchValue)){
            params.put("search_value", searchValue);
        }
        if(!TextUtils.isEmpty(imageUrl)){
            params.put("search_img", imageUrl);
        }
        // The watermark goes out only with an image search. For example, an image URL with
        // watermark 12345 sends "12345", while watermark 0 or no image URL omits the key.
        if(!TextUtils.isEmpty(imageUrl) && mWatermark != 0){
            params.put("digital_watermark", String.valueOf(mWatermark));
        }
        return params;
    }

    public void onSuccess() {
        // mObj comes from BaseHttpProvider. The bean is parsed even when no callback is set.
        InputSingeAlbumBean bean = GsonUtils.parseJSON(mObj, InputSingeAlbumBean.class);
        if (null != callBack) {
            callBack.success(bean, null);
        }
    }

    /**
     * A cancel reaches the callback as a failure with error code 0.
     */
    @Override
    public void onCancel() {
        onError(0);
    }

    public void onError(int errcode) {
        if (null != callBack) {
            callBack.failed(null, errcode);

        }
    }

    /**
     * Returns a new provider on each call, so no state carries over between requests.
     */
    public static InputGetSingleAlbumDataProvider getInstance() {
        return new InputGetSingleAlbumDataProvider();
    }

    @Override
    public void load() {
        super.load();
        // The statistic is sent after super.load() and skipped when a timestamp is set. The last
        // argument uses the same test that adds digital_watermark to the request.
        if(isNeedStatisticUpload && TextUtils.isEmpty(timestamp)){
            SaStatisticUpload.search("输入法",search_method, key_word,!TextUtils.isEmpty(imageUrl) && mWatermark!=0);
        }
    }
}
