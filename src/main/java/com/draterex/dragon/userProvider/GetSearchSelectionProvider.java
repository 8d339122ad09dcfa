/*
 * Fetches the search source options for the current user's token and passes them, as the raw froms
 * string, to a SearchSelectionPopupWindow.ProviderCallback. parse runs first and fills mRet only
 * when errcode equals "0" and result has froms; otherwise it returns -1 and mRet keeps its earlier
 * value. onSuccess hands mRet to the callback's onSuccess, cancel hands it to onFailed, and
 * onError does nothing.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.widget.SearchSelectionPopupWindow;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSearchSelectionProvider implements JsonProvider {

    /**
     * The initial values keep these fields non-null, so the callback gets a string even before
     * parse has run.
     */
    private String mRet = "";
    private String mMsg = "";
    private SearchSelectionPopupWindow.ProviderCallback mCallback;

    public GetSearchSelectionProvider(final SearchSelectionPopupWindow.ProviderCallback c) {
        mCallback = c;
    }


    @Override
    public String getURL() {
        return UrlConfig.getSearchSelections();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        return params;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(mRet);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onFailed(mRet);
        }
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public int parse(JSONObject obj) {
        try {

            if (obj.has("errcode")) {
                // errcode is compared as text, so both 0 and "0" in the JSON match, while 0.0
                // would not.
                if (TextUtils.equals(obj.getString("errcode"), "0")) {
                    // getJSONObject throws if result is missing or not an object; the empty catch
                    // then falls through to -1.
                    JSONObject result = obj.getJSONObject("result");
                    if (result.has("froms")) {
                        mRet = result.getString("froms");
                        return 0;
                    }
                } else if(obj.has("errmsg")){
                    mMsg = obj.getString("errmsg");
                }
            }

        } catch (Exception e) {
        }

        return -1;
    }

}
