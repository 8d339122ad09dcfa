/*
 * Requests the mini code for one shared message and reports through an Android Handler. The
 * request is a POST with the user token, fixed client_type and platform values, the shop id and
 * msg_id. parse accepts a reply only when errcode is 0 and result is present, and keeps result so
 * onSuccess can post GET_ITEM_SUCCESS with its string form. onError posts GET_ITEM_FAIL, and
 * cancel posts nothing.
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetShareMsgMiniCodeProvider implements JsonProvider {

	private JSONObject mResult;
	private Handler mHandler;

	public GetShareMsgMiniCodeProvider(final String album, final String mMsgId, Handler h) {
		mAlbum = album;
		this.mMsgId = mMsgId;
		mHandler = h;
	}

	private String mAlbum;
	private String mMsgId;


	/**
	 * These are the same what codes as in GetMiniCodeProvider, so a handler serving both cannot
	 * tell them apart by code.
	 */
	public static final int GET_ITEM_SUCCESS = 1000;
	public static final int GET_ITEM_FAIL = 1001;

	@Override
	public String getURL() {
		return UrlConfig.getShareMessageMiniCodeUrl();
	}

	@Override
	public String getHttpsCer() {
		return Constants.getHTTPSCrt();
	}

	@Override
	public Map<String, String> getParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("token", WgUser.getUser().getToken());
		params.put("client_type", "android");
		params.put("platform", "app");
		params.put("shop_id", mAlbum);
		params.put("msg_id", mMsgId);
		return params;
	}

	@Override
	public boolean supportPost() {
		return true;
	}

	@Override
	public void onSuccess() {
		mHandler.obtainMessage(GET_ITEM_SUCCESS, mResult.toString()).sendToTarget();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(int errorCode) {
		mHandler.obtainMessage(GET_ITEM_FAIL).sendToTarget();
	}

	@Override
	public int parse(JSONObject obj) {
		if (obj == null) {
			return -1;
		}

		String key = "errcode";

		if (!obj.has(key)) {
			return -1;
		}

		try {
			// getInt throws if errcode is not numeric, and the catch turns that into -1; a numeric
			// string such as "0" is coerced and accepted.
			int ret = obj.getInt(key);

			if (ret != 0) {
				return -1;
			}

			key = "result";

			if (!obj.has(key)) {
				return -1;
			}

			// getJSONObject throws if result is an array or a primitive, which also ends in -1.
			mResult = obj.getJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

}
