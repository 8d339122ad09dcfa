/*
 * Deletes an album by id through a POST and announces the outcome. parse copies errcode, errmsg
 * and the optional status into a shared ServiceStatus. The lifecycle hooks then set a subscriber
 * state on that object and publish it on the delAlbum notification. onSuccess also posts the same
 * object as the CANCEL_FOLLOW bus event, so listeners there receive it for both zero and nonzero
 * server codes.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelAlbumProvider implements JsonProvider {
    private static final String TAG = DelAlbumProvider.class.getSimpleName();

    private String mAlbumID;
    private ServiceStatus mStatus = new ServiceStatus();

    public DelAlbumProvider(String id) {
        mAlbumID = id;
    }

    @Override
    public String getURL() {
        return UrlConfig.delAlbumURL();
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

        Map<String, String> params = new HashMap<>();

        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        params.put("albumId", mAlbumID);

        return params;
    }

    @Override
    public void onSuccess() {
        // Needs parse to have stored mErrCode. 0 gives subscriber state 1 and puts the album id
        // into mStatus.id so listeners can match it; any other code gives 3.
        if (mStatus.mErrCode == 0) {
            mStatus.mSubscriberStatus = 1;
            mStatus.id = mAlbumID;
        } else {
            mStatus.mSubscriberStatus = 3;
        }
        NotificationCenter.defaultCenter().publish("delAlbum", mStatus);
        // Posted after the notification, whatever mErrCode was.
        WgBus.post("CANCEL_FOLLOW", mStatus);
    }

    @Override
    public void onError(int errorCode) {
        mStatus.mSubscriberStatus = 3;
        // onError and onCancel publish only on delAlbum, not on the bus; they differ only in state
        // 3 versus 2.
        mStatus.mErrMsg = "取消关注失败，请重试";
        NotificationCenter.defaultCenter().publish("delAlbum", mStatus);
    }

    @Override
    public void onCancel() {
        mStatus.mSubscriberStatus = 2;
        mStatus.mErrMsg = "取消关注失败，请重试";
        NotificationCenter.defaultCenter().publish("delAlbum", mStatus);
    }

    @Override
    public int parse(JSONObject obj) {

        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            // errcode and errmsg are both required. A missing errmsg throws after mErrCode is
            // already set, and parse returns -1.
            mStatus.mErrCode = obj.getInt("errcode");
            mStatus.mErrMsg = obj.getString("errmsg");
            if (obj.has("status")) {
                mStatus.mStatus = obj.getInt("status");
            }

            CommonUtils.refreshToken(obj);
            return 0;

        } catch (JSONException e) {
            NLog.printStackTrace(e);
            return -1;
        }
    }

}
