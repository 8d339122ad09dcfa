/*
 * Posts the scene and order id and hands the reply to the callback as a BaseBean. Errors and
 * cancels reach the callback as a failure with a null bean.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.BaseBean;
import com.draterex.dragon.common.share.CallBack;

import java.util.HashMap;

/**
 * 保存进入场景
 */

public class SaveSceneProvider extends BaseHttpProvider {
    private CallBack<BaseBean, Integer> callBack;
    /**
     * Both stay null unless their setters are called. They are still put in the parameter map,
     * since HashMap accepts null values.
     */
    private String scene, orderId;

    @Override
    public String getURL() {
        return UrlConfig.getSaveSceneUrl();
    }

    public SaveSceneProvider setCallBack(CallBack<BaseBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

    public SaveSceneProvider setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public SaveSceneProvider setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("order_id", orderId);
        return params;
    }

    public void onSuccess() {
        if (null != callBack) {
            // getBean is provided by BaseHttpProvider and reads the stored reply.
            BaseBean albumBean = getBean(BaseBean.class);
            callBack.success(albumBean, null);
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
     * Returns a new provider on each call, so setters must be chained on the returned instance.
     */
    public static SaveSceneProvider getInstance() {
        return new SaveSceneProvider();
    }
}
