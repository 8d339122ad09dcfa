/*
 * Requests the mini code for one goods item and reports back through an Android Handler instead of
 * a callback. parse checks the reply and keeps its result object first; then onSuccess posts
 * GET_ITEM_SUCCESS with that object as a string, or onError posts GET_ITEM_FAIL with no payload.
 * Both paths call the handler directly, so it must be non-null.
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

public class GetMiniCodeProvider implements JsonProvider {

	/**
	 * Set only by parse when errcode is 0 and result exists; onSuccess depends on it.
	 */
	private JSONObject mResult;
	private Handler mHandler;

	public GetMiniCodeProvider(final String album, final String item_id, Handler h) {
		mAlbum = album;
		mItemId = item_id;
		mHandler = h;
	}

	private String mAlbum;
	private String mItemId;


	/**
	 * Message what codes for the handler; GetShareMsgMiniCodeProvider uses the same two values.
	 */
	public static final int GET_ITEM_SUCCESS = 1000;
	public static final int GET_ITEM_FAIL = 1001;

	@Override
	public String getURL() {
		return UrlConfig.getMiniCodeUrl();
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
		params.put("goods_id", mItemId);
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
		// Each -1 return marks the reply as failed, and 0 is returned only once mResult holds the
		// result object. For example, {"errcode":0,"result":{}} gives 0, while {"errcode":3} gives
		// -1.
		if (obj == null) {
			return -1;
		}

		String key = "errcode";

		if (!obj.has(key)) {
			return -1;
		}

		try {
			int ret = obj.getInt(key);

			if (ret != 0) {
				return -1;
			}

			key = "result";

			if (!obj.has(key)) {
				return -1;
			}

			mResult = obj.getJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

}
