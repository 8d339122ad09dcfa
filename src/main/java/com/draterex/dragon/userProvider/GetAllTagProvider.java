/*
 * Requests an album's tag list over POST and hands the reply's "result" to a callback. The request
 * framework calls getURL and getParams, then parse, then onSuccess or onError according to parse's
 * return code. parse stores the result or the server's error message in fields that the later
 * callback reads. Cancelling calls neither callback method.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the tags of an album (the user's own when albumId is null): all tags and their groups.
 * The callback gets the "result" object of the reply as text. With except set, the commodity tag
 * service is asked instead of the album tag page.
 */
public class GetAllTagProvider implements JsonProvider {
    private final String mAlbumId;
    private final GetTagsCallback mCallback;
    private final boolean mExcept;
    /**
     * Filled by parse, read by onSuccess.
     */
    private String mResult;
    /**
     * Only set when the server returns a nonzero errcode, so onError passes null for a missing
     * reply or a parse exception.
     */
    private String mErrMsg;

    public interface GetTagsCallback {
        void onSuccess(String content);

        void onFailed(String errorMsg);
    }

    public GetAllTagProvider(String albumId, GetTagsCallback callback, boolean except) {
        this.mAlbumId = albumId;
        this.mCallback = callback;
        this.mExcept = except;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public String getURL() {
        return mExcept ? UrlConfig.getAllTagsExcept() : UrlConfig.getAllTags();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        // An empty or null id sends no album_id at all.
        if (!TextUtils.isEmpty(mAlbumId)) {
            map.put("album_id", mAlbumId);
        }
        return map;
    }

    @Override
    public int parse(JSONObject json) {
        if (json == null) {
            return -1;
        }
        try {
            // A reply without errcode counts as success.
            if (json.has("errcode") && json.getInt("errcode") != 0) {
                mErrMsg = json.optString("errmsg");
                return -1;
            }
            // A reply without "result" still succeeds and delivers an empty string.
            mResult = json.has("result") ? json.getString("result") : "";
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(mResult);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int code) {
        if (mCallback != null) {
            mCallback.onFailed(mErrMsg);
        }
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }
}
