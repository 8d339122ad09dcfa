/*
 * Posts a delete request for one id, sent as goods_id, and checks only that the reply carries an
 * integer errcode. parse logs the reply and refreshes the token, returning 0 whatever the code's
 * value. onSuccess, onError and onCancel are empty, so this provider reports nothing to anyone.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DelAlbumThemeProvider implements JsonProvider {
	private static final String TAG = DelAlbumThemeProvider.class.getSimpleName();
	private String mThemeID;
	
	public DelAlbumThemeProvider(String id) {
		mThemeID = id;
	}

	@Override
	public String getURL() {
		
		return UrlConfig.delAlbumThemeURL();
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
	public void onSuccess() {

	}

	@Override
	public void onError(int errorCode) {

	}

	@Override
	public void onCancel() {
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("token", WgUser.getUser().getToken());
		params.put("client_type", "android");
		params.put("platform", "app");
		params.put("goods_id",mThemeID);
		return params;
	}

	@Override
	public int parse(JSONObject obj) {
		try {

			NLog.e(TAG, "obj = %s", obj.toString());
			
			// The value is discarded. The call only makes a missing or non-integer errcode throw,
			// which turns parse's result into -1 and skips the token refresh.
			obj.getInt("errcode");
			
			CommonUtils.refreshToken(obj);
			
			return 0;

		} catch (JSONException e) {
			NLog.printStackTrace(e);
			return -1;
		}
	}

}
