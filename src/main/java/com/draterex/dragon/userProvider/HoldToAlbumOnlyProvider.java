/*
 * Describes a POST request that sends token, client fields, shop and goods IDs taken from an
 * AlbumInfo, a share type and a mark code. parse writes the error code, message, status and
 * returned IDs into a single AddToAlbumStatus. onSuccess, onCancel and onError each set its
 * subscriber status and publish that same object. setWaterMarkCode has to be called before
 * getParams for mark_code to carry a value.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.SHContext;
import com.draterex.dragon.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HoldToAlbumOnlyProvider implements JsonProvider {

    private static final String TAG = HoldToAlbumOnlyProvider.class.getSimpleName();

    /**
     * Carries the constructor's action type and AlbumInfo together with the parse results, and is
     * the object all three callbacks publish.
     */
    private AddToAlbumStatus mStatus = new AddToAlbumStatus();
    private int share_type;

    public HoldToAlbumOnlyProvider(AlbumInfo albumInfo, int actionType, int share_type) {
        this.mStatus.mActionType = actionType;
        this.mStatus.mAlbumInfo = albumInfo;
        this.share_type = share_type;
    }

    private String waterMarkCode;

    public void setWaterMarkCode(String waterMarkCode) {
        this.waterMarkCode = waterMarkCode;
    }

    @Override
    public String getURL() {
        return UrlConfig.getHoldThemeOnlyURL();
    }

    @Override
    public boolean supportPost() {
        return true;//POST
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", PrefsUtils.loadPrefString(SHContext.getInstance().getApplicationContext(), "token"));
        paramsMap.put("client_type", "android");
        paramsMap.put("platform", "app");
        // Reads fields of the AlbumInfo given to the constructor, so that AlbumInfo must be
        // non-null.
        paramsMap.put("shop_id", mStatus.mAlbumInfo.source_album_id);
        paramsMap.put("goods_id", mStatus.mAlbumInfo.source_item_id);
        paramsMap.put("share_type", share_type + "");
        // Share types 6 and 7 also send needMiniCode=1. For example, share_type 7 sends share_type
        // "7" and needMiniCode "1", while 5 sends only share_type "5".
        if (share_type == 7 || share_type == 6) {
            paramsMap.put("needMiniCode", "1");
        }
        // Stays null unless setWaterMarkCode was called before this.
        paramsMap.put("mark_code", waterMarkCode);
        return paramsMap;
    }

    @Override
    public void onSuccess() {
        // Subscriber status is 1 for errcode 0 and 3 otherwise. onError also uses 3, and onCancel
        // uses 2.
        if (mStatus.mErrCode == 0) {
            mStatus.mSubscriberStatus = 1;
        } else {
            mStatus.mSubscriberStatus = 3;
        }
        NotificationCenter.defaultCenter().publish(mStatus);
    }

    @Override
    public void onCancel() {
        mStatus.mSubscriberStatus = 2;
        // An errmsg that parse stored is published as is. The fallback text is used only when it
        // is empty.
        if (TextUtils.isEmpty(mStatus.mErrMsg)) {
            mStatus.mErrMsg = "添加相册失败，请重试";
        }
        NotificationCenter.defaultCenter().publish(mStatus);
    }

    @Override
    public void onError(int errCode) {
        mStatus.mSubscriberStatus = 3;
        if (TextUtils.isEmpty(mStatus.mErrMsg)) {
            mStatus.mErrMsg = "添加相册失败，请稍后重试";
        }
        NotificationCenter.defaultCenter().publish(mStatus);
    }

    @Override
    public int parse(JSONObject jsonObject) {
        // Returns 0 whenever errcode and errmsg can be read, even if errcode is nonzero. A
        // JSONException gives -1, and fields written before it stay written.
        int code = -1;
        try {
            NLog.e(TAG, "obj = %s", jsonObject.toString());
            mStatus.mErrCode = jsonObject.getInt("errcode");
            // IDs are copied only on errcode 0 with an id present. album_id must then exist too,
            // or item_id is already set when the exception is thrown.
            if (mStatus.mErrCode == 0 && jsonObject.has("id")) {
                mStatus.mAlbumInfo.item_id = jsonObject.getString("id");
                mStatus.mAlbumInfo.album_id = jsonObject.getString("album_id");
            }
            mStatus.mErrMsg = jsonObject.getString("errmsg");
            if (jsonObject.has("status")) {
                mStatus.mStatus = jsonObject.getInt("status");
            }
            // Overwrites the js_theme_data preference only when the response carries item_data;
            // otherwise the stored value stays.
            if (jsonObject.has("item_data")) {
                PrefsUtils.savePrefString(SHContext.getInstance().getApplicationContext(),
                        "js_theme_data", jsonObject.getString("item_data"));//获取JS主题数据
            }
            code = 0;
        } catch (JSONException e) {
            NLog.printStackTrace(e);
            code = -1;
        }
        return code;
    }

}
