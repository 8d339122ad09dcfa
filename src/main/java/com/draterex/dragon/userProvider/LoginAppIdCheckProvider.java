/*
 * Posts act=get_app_id and passes the app id details, parsed into an AppIdBean, to the callback.
 * Errors and cancels reach the callback as a failure with a null bean.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.AppIdBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

/**
 * 获取app id相关信息
 */

public class LoginAppIdCheckProvider extends BaseHttpProvider {
    private CallBack<AppIdBean, Integer> callBack;

    @Override
    public String getURL() {
        return UrlConfig.checkoutAppId();
    }

    public LoginAppIdCheckProvider setCallBack(CallBack<AppIdBean, Integer> callBack) {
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
        params.put("act", "get_app_id");
        return params;
    }

    public void onSuccess() {
        if (callBack != null) {
            // The reply is parsed only when a callback is set.
            AppIdBean bean = GsonUtils.parseJSON(mObj, AppIdBean.class);
            callBack.success(bean, null);
        }
    }

    @Override
    public void onCancel() {
        // A cancel is reported as a failure with error code 0.
        onError(0);
    }

    public void onError(int errcode) {
        if (null != callBack) {
            callBack.failed(null, errcode);
        }
    }

    /**
     * Each call returns a new provider with no callback set.
     */
    public static LoginAppIdCheckProvider getInstance() {
        return new LoginAppIdCheckProvider();
    }
}
