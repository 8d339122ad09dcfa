/*
 * Fetches an upload token by POST and reports the outcome in one of two ways. If an
 * UploadResponseCallback was given, the outcome goes to it. Otherwise a GetUploadTokenStatus is
 * published on NotificationCenter under the notify key. The notify-key constructors leave
 * mCallback null, and the callback constructors leave mNotifyKey empty, which selects the path.
 * The log flag switches to the log-token URL and adds the user's token as the only parameter.
 * parse stores the deserialized token in mStatus for onSuccess to deliver.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.uploader.UploadResponseCallback;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.UploadTokenBeanBase;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUploadTokenProvider implements JsonProvider {
    private static final String TAG = GetUploadTokenProvider.class.getSimpleName();
    private String mNotifyKey = "";

    private UploadResponseCallback mCallback;
    private boolean mLog = false;
    /**
     * One status object is reused for every outcome of this instance, so its mErrCode and token
     * reflect the latest call.
     */
    private GetUploadTokenStatus mStatus = new GetUploadTokenStatus();

    public GetUploadTokenProvider(String notifyKey, boolean log) {
        this.mNotifyKey = notifyKey;
        this.mLog = log;
    }

    public GetUploadTokenProvider(String notifyKey) {
        this.mNotifyKey = notifyKey;
        this.mLog = false;
    }

    public GetUploadTokenProvider(UploadResponseCallback callback, boolean log) {
        this.mCallback = callback;
        this.mLog = log;
    }

    public GetUploadTokenProvider(UploadResponseCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public String getURL() {
        if (mLog) {
            return UrlConfig.getQiniuTokenLogURL();
        }
        else {
            return UrlConfig.getQiniuTokenURL();
        }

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
        if (mLog) {
            params.put("token", WgUser.getUser().getToken());
        }

        return params;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(mStatus.uploadTokenBean);
        }
        else {
            // On the notification path, mErrCode tells listeners which handler ran: 1 for success,
            // 2 for cancel and 3 for error. The server errCode given to onError reaches only the
            // callback path.
            mStatus.mErrCode = 1;
            NotificationCenter.defaultCenter().publish(mNotifyKey, mStatus);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            if (mCallback != null) {
                // Cancel reaches the callback as code -1 with an empty message.
                mCallback.onFailed(-1, "");
            }
        }
        else {
            mStatus.mErrCode = 2;
            NotificationCenter.defaultCenter().publish(mNotifyKey, mStatus);
        }
    }

    @Override
    public void onError(int errCode) {
        if (mCallback != null) {
            mCallback.onFailed(errCode, "");
        }
        else {
            mStatus.mErrCode = 3;
            NotificationCenter.defaultCenter().publish(mNotifyKey, mStatus);
        }
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            // The raw response is logged at error level on every parse.
            NLog.e(TAG, "obj = %s", obj.toString());
            UploadTokenBeanBase uploadTokensBeanBase = GsonUtils.parseJSON(obj.toString(), UploadTokenBeanBase.class);
            // A body without result leaves uploadTokenBean null, and the success path still
            // delivers that null. If GsonUtils returns null, the NullPointerException is caught
            // and parse returns -1.
            mStatus.uploadTokenBean = uploadTokensBeanBase.getResult();

            return 0;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return -1;
        }

    }
}
