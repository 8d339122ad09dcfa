/*
 * Requests a watermark code for a shared item by POSTing the user's token, the ShareData item_id
 * as goods_id and album_id as shop_id. The constructor removes any cached "waterMarkCode"
 * preference, so the cache can only hold a value from this response. parse reads errcode. On 0 it
 * takes result.mark_code and caches it when non-empty; otherwise it keeps the server's errcode and
 * errmsg. onSuccess and onError then pass these values to the BaseResponseCallback.
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWaterMarkCodeProvider implements JsonProvider {
    private static final String TAG = GetWaterMarkCodeProvider.class.getSimpleName();
    private String mWaterMark;
    private int mErrCode;
    private String mErrMsg;

    private Handler mHandler = null;

    private BaseResponseCallback mCallback;
    private ShareData mShareData;

    public GetWaterMarkCodeProvider(ShareData shareData, BaseResponseCallback callback) {
        mShareData = shareData;
        mCallback = callback;

        PrefsUtils.removePrefString(BaseActivity.topActivity(), "waterMarkCode");
    }

    @Override
    public String getURL() {
        return UrlConfig.getWaterMarkCodeUrl();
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
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        String token = WgUser.getUser().getToken();
        params.put("token", token);
        params.put("goods_id", mShareData.item_id);
        params.put("shop_id", mShareData.album_id);
        return params;
    }

    @Override
    public void onSuccess() {
        if (mHandler != null) {
            mHandler.obtainMessage(200, 101, 0).sendToTarget();
        }
        else {
            if (mCallback != null) {
                // mWaterMark stays null when errcode was 0 but mark_code was empty, so success can
                // deliver null.
                mCallback.onSuccess(mWaterMark);
            }
        }
    }

    @Override
    public void onError(int errCode) {
        if (mHandler != null) {
            mHandler.obtainMessage(200, 101, 0).sendToTarget();
        }
        else {
            if (mCallback != null) {
                // These come from the response body, not from the errCode argument. If parse never
                // reached the error branch, the callback receives 0 and null.
                mCallback.onFailed(mErrCode, mErrMsg);
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public int parse(JSONObject obj) {
        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            // A missing errcode throws JSONException and parse returns -1. An errcode of, say,
            // 1001 skips result and stores 1001 together with errmsg instead.
            int errCode = obj.getInt("errcode");

            if (errCode == 0) {
                // With errcode 0, a missing result object also throws, so parse returns -1.
                JSONObject resultObj = obj.getJSONObject("result");
                String watermak = JsonUtils.getString(resultObj, "mark_code");

                if (!TextUtils.isEmpty(watermak)) {
                    mWaterMark = watermak;
                    PrefsUtils.savePrefString(BaseActivity.topActivity(), "waterMarkCode", mWaterMark);
                }
            }
            else {
                mErrCode = errCode;
                mErrMsg = obj.getString("errmsg");
            }
        } catch (JSONException e) {
            NLog.printStackTrace(e);
            return -1;
        }
        return 0;
    }
}
