/*
 * Posts act=photo_search_check and passes the image search settings, parsed into an
 * ImageSearchSettingBean, to the callback. Errors and cancels reach the callback as a failure with
 * a null bean.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.ImageSearchSettingBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

/**
 * 图片搜索设置
 */

public class InputImageSettingProvider extends BaseHttpProvider {
    private CallBack<ImageSearchSettingBean, Integer> callBack;

    @Override
    public String getURL() {
        return UrlConfig.getImageCheckSettingUrl();
    }

    public InputImageSettingProvider setCallBack(CallBack<ImageSearchSettingBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public boolean supportPost() {
        return true;
    }


    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "photo_search_check");
        return params;
    }

    public void onSuccess() {
        if (callBack != null) {
            // The reply is parsed only when a callback is set, since nothing else would use the
            // bean.
            ImageSearchSettingBean bean = GsonUtils.parseJSON(mObj, ImageSearchSettingBean.class);
            callBack.success(bean, null);
        }
    }

    /**
     * A cancel is reported as a failure with error code 0.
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
     * Each call builds a fresh provider with no callback set.
     */
    public static InputImageSettingProvider getInstance() {
        return new InputImageSettingProvider();
    }


}
