/*
 * Saves a favorite (title, URL, id) for the current user by POST and broadcasts the result as an
 * AddToFavoriteStatus on the addFavorite notification. parse stores the reply's errcode and
 * errmsg, the optional status and, on success, the returned id into the shared mStatus. onSuccess
 * then maps that errcode to a subscriber state, while onError and onCancel publish fixed failure
 * states. One status object is reused, so every publish hands out the same instance, carrying the
 * FavoriteInfo given to the constructor.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToFavoriteProvider implements JsonProvider {

	private static final String TAG = AddToFavoriteProvider.class.getSimpleName();

	private AddToFavoriteStatus mStatus = new AddToFavoriteStatus();

	public AddToFavoriteProvider(FavoriteInfo info) {
		mStatus.mFavoriteInfo = info;
	}
	
	
	@Override
	public String getURL() {
		return UrlConfig.getSaveFavoriteURL();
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

		Map<String, String> params = new HashMap<String, String>();

		params.put("token", WgUser.getUser().getToken());
		params.put("client_type", "android");
		params.put("title", mStatus.mFavoriteInfo.mFavTitle);
		params.put("platform", "app");
		params.put("url", mStatus.mFavoriteInfo.mFavURL);
		// Sends whatever mID holds; a successful parse overwrites it with the reply's id, so the
		// value changes after the first successful reply.
		params.put("id",mStatus.mFavoriteInfo.mID);

		return params;
	}

	@Override
	public void onSuccess() {
		// Needs parse to have stored mErrCode first: 0 maps to subscriber state 1, anything else
		// to 3.
		if (mStatus.mErrCode == 0) {
			mStatus.mSubscriberStatus = 1;
		} else {
			mStatus.mSubscriberStatus = 3;
		}
		NotificationCenter.defaultCenter().publish(
				"addFavorite", mStatus);
	}


	@Override
	public void onError(int errorCode) {
		mStatus.mSubscriberStatus = 3;
		mStatus.mErrMsg = "收藏失败，请重试";
		NotificationCenter.defaultCenter().publish(
				"addFavorite", mStatus);
	}

	@Override
	public void onCancel() {
		mStatus.mSubscriberStatus = 2;
		mStatus.mErrMsg = "收藏失败，请重试";
		NotificationCenter.defaultCenter().publish(
				"addFavorite", mStatus);
	}


	@Override
	public int parse(JSONObject obj) {
		try {
			NLog.e(TAG, "obj = %s", obj.toString());
			// errcode and errmsg are both required. If either is missing, getInt/getString throws
			// JSONException and parse returns -1 with mStatus only partly updated.
			mStatus.mErrCode = obj.getInt("errcode");
			if (mStatus.mErrCode == 0) {
				if(obj.has("id")) {
					mStatus.mFavoriteInfo.mID = obj.getString("id");
				}
			}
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
