/*
 * Fetches the about-page data with a GET request to UrlConfig.getAbout() and hands the Gson-parsed
 * AboutBean to the CallBack set through setCallBack. A success delivers the bean with a null
 * second argument. A failure delivers the errno, and only errno -1 also carries a parsed body.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.AboutBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

public class GetAboutProvider extends BaseHttpProvider {

    private CallBack<AboutBean, Integer> callBack;

    public GetAboutProvider() {
    }

    @Override
    public String getURL() {
        return UrlConfig.getAbout();
    }

    public GetAboutProvider setCallBack(CallBack<AboutBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    public void onSuccess() {
        AboutBean aboutBean = GsonUtils.parseJSON(mObj, AboutBean.class);
        if (callBack != null) {
            callBack.success(aboutBean, null);
        }
    }


    @Override
    public void onError(int errno) {
        // Only errno -1 parses mObj into a bean for failed. Any other code, including the 0 sent
        // by onCancel, reports a null bean.
        if (errno == -1) {
            AboutBean aboutBean = GsonUtils.parseJSON(mObj, AboutBean.class);
            if (callBack != null) {
                callBack.failed(aboutBean, errno);
            }
        } else {
            if (callBack != null) {
                callBack.failed(null, errno);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancellation reaches the callback as failed(null, 0).
        onError(0);
    }


    public static GetAboutProvider getInstance() {
        return new GetAboutProvider();
    }

    @Override
    public HashMap<String, String> getCustomParams() {
        return null;
    }

    @Override
    public boolean supportPost() {
        return false;
    }
}
