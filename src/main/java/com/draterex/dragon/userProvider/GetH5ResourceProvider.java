/*
 * Loads the H5 resource description with a GET that carries no custom parameters, and passes the
 * parsed H5ResourceBean to an optional CallBack. getInstance() returns a new object on each call,
 * so the callback must be set on the same instance that is sent. Cancel is silent.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.H5ResourceBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

public class GetH5ResourceProvider extends BaseHttpProvider {
    /**
     * Protected, so subclasses can read or replace it.
     */
    protected CallBack<H5ResourceBean, Integer> callBack;

    public GetH5ResourceProvider setCallBack(CallBack<H5ResourceBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public String getURL() {
        return UrlConfig.getH5ResourceUrl();
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        return null;
    }

    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    public void onSuccess() {
        H5ResourceBean h5ResourceBean = GsonUtils.parseJSON(mObj, H5ResourceBean.class);
        if (callBack != null) {
            callBack.success(h5ResourceBean, null);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errorCode) {
        // Error -1 still parses the inherited mObj, so the failed callback gets the server
        // payload; any other code passes null.
        if (errorCode == -1) {
            H5ResourceBean h5ResourceBean = GsonUtils.parseJSON(mObj, H5ResourceBean.class);
            if (callBack != null) {
                callBack.failed(h5ResourceBean, errorCode);
            }
        } else {
            if (callBack != null) {
                callBack.failed(null, errorCode);
            }
        }
    }

    public static GetH5ResourceProvider getInstance() {
        return new GetH5ResourceProvider();
    }
}
