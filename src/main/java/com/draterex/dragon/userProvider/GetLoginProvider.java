/*
 * Sends a GET with the shop id and an anonymous id and returns the reply as a LoginInfo through a
 * CallBack. setParams and setCallBack both return this, so they can be chained after
 * getInstance(). Failures and cancels reach the callback as failed(null, code), with cancel using
 * code 0.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.LoginInfo;
import com.draterex.dragon.common.share.CallBack;

import java.util.HashMap;

public class GetLoginProvider extends BaseHttpProvider {
	
	private String shop_id;
	private String anonymous_id;
	
	public GetLoginProvider setParams(final String shop_id, final String anonymous_id){
		this.shop_id = shop_id;
		this.anonymous_id = anonymous_id;
		
		return this;
	}

	@Override
	public String getURL() {
		return UrlConfig.getLoginURL();
	}
	
	@Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        // Both values are put even if setParams was never called, in which case they are null.
        params.put("shop_id", shop_id);
        params.put("anonymous_id", anonymous_id);
        return params;
    }

	@Override
	public boolean supportPost() {
		return false;
	}

	//用来记录回调
    private CallBack<LoginInfo, Integer> callBack;

    public GetLoginProvider setCallBack(CallBack<LoginInfo, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }

	@Override
	public void onSuccess() {
        if (callBack != null) {
            // getBean from the base class turns the response into a LoginInfo, and it runs only
            // when a callback is set.
            LoginInfo loginInfo = getBean(LoginInfo.class);
            callBack.success(loginInfo, null);
        }
	}

	@Override
	public void onCancel() {
		onError(0);
	}

	@Override
	public void onError(int errorCode) {
        if (callBack != null) {
            callBack.failed(null, errorCode);
        }
	}


    public static GetLoginProvider getInstance() {
        return new GetLoginProvider();
    }
}
