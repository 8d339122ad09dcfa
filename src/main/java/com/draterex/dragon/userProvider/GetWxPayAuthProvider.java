/*
 * Sends a WeChat authorization code, with the pay app id, to the app's pay-authorization endpoint
 * as a GET request. It reports a BaseBean parsed from mObj through a CallBack. setCallBack stores
 * both the listener and the authorization response that getCustomParams reads, so it has to be
 * called before the params are requested.
 */
package com.draterex.dragon.userProvider;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.BaseBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

public class GetWxPayAuthProvider extends BaseHttpProvider {

    private CallBack<BaseBean,Integer> callBack;
    private SendAuth.Resp sendAuthResp;

    public GetWxPayAuthProvider setCallBack(SendAuth.Resp sendAuthResp,CallBack<BaseBean,Integer> callBack){
        this.callBack=callBack;
        this.sendAuthResp= sendAuthResp;
        return this;
    }

    public static GetWxPayAuthProvider getInstance(){
        return new GetWxPayAuthProvider();
    }

    @Override
    public String getURL() {
        return UrlConfig.getWXAuthPay();
    }

    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("act","appid_code");
        hashMap.put("code",sendAuthResp.code);
        // The pay app id from AppConfig is used here, not the login app id.
        hashMap.put("app_id", AppConfig.WX_APP_PAY_ID);
        return hashMap;
    }

    @Override
    public void onSuccess() {
        if (callBack!=null){
            BaseBean baseBean = GsonUtils.parseJSON(mObj,BaseBean.class);
            callBack.success(baseBean,null);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int code) {
        if (callBack!=null){
            // Only code -1 parses mObj into a BaseBean for the listener. Any other code reports
            // failure with a null bean and just the code.
            if (code==-1){
                BaseBean baseBean = GsonUtils.parseJSON(mObj,BaseBean.class);
                callBack.failed(baseBean,code);
            }else{
                callBack.failed(null,code);
            }

        }
    }
}
