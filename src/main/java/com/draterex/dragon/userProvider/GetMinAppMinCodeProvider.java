/*
 * Requests the shop's mini code with a POST that carries only the current user's token, and hands
 * the resulting MiniCodeBean to a CallBack. GetShopMiniCodeProvider uses the same URL, but this
 * class stores nothing locally. Cancel is reported as failed(null, 0).
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.MiniCodeBean;
import com.draterex.dragon.common.share.CallBack;
import com.elronor.wguser.WgUser;

import java.util.HashMap;

public class GetMinAppMinCodeProvider extends BaseHttpProvider {
    @Override
    public String getURL() {
        return UrlConfig.getShopMiniCodeUrl();
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        // The token is read each time getCustomParams runs, not at construction, so it reflects
        // the user who is logged in when the parameters are built.
        params.put("token", WgUser.getUser().getToken());
        return params;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    private CallBack<MiniCodeBean, Integer> callBack;

    public GetMinAppMinCodeProvider setCallBack(CallBack<MiniCodeBean, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    public void onSuccess() {
        if (callBack != null) {
            MiniCodeBean miniCodeBean = getBean(MiniCodeBean.class);
            callBack.success(miniCodeBean, null);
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


    public static GetMinAppMinCodeProvider getInstance() {
        return new GetMinAppMinCodeProvider();
    }
}
