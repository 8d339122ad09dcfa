/*
 * Posts a shop id to the commodity-tags endpoint and returns the Gson-parsed TagBean through a
 * CallBack. setShopId and setCallBack return this, so they chain after getInstance. Both success
 * and error parse mObj, so a failure can still carry the server's body along with its errcode.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.TagBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.GsonUtils;

import java.util.HashMap;

public class GetClassifyTagProvider extends BaseHttpProvider {

    private CallBack<TagBean, Integer> mCallBack;
    private String mShopId;

    public GetClassifyTagProvider setShopId(String shopId) {
        mShopId = shopId;
        return this;
    }

    public GetClassifyTagProvider setCallBack(CallBack<TagBean, Integer> callBack) {
        mCallBack = callBack;
        return this;
    }

    @Override
    public String getURL() {
        return UrlConfig.getCommodityTags();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        // albumId is sent only for a non-empty shop id; hasVideo is always "false".
        if (!TextUtils.isEmpty(mShopId)) {
            params.put("albumId", mShopId);
        }

        params.put("hasVideo", "false");
        return params;
    }

    @Override
    public void onSuccess() {
        TagBean result = GsonUtils.parseJSON(mObj, TagBean.class);
        if (null != mCallBack) {
            // A success always passes null as the second argument.
            mCallBack.success(result, null);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errcode) {
        // Unlike GetAboutProvider, this provider passes a parsed bean for every errcode, not just
        // -1.
        TagBean tagBeanResult = GsonUtils.parseJSON(mObj, TagBean.class);
        if (mCallBack != null) {
            mCallBack.failed(tagBeanResult, errcode);
        }
    }

    public static GetClassifyTagProvider getInstance() {
        return new GetClassifyTagProvider();
    }

}
