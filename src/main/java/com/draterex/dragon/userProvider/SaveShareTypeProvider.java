/*
 * Builds a POST request that records a share type for one album item, sending the user's session
 * token, fixed client tags and the album, item and share-type values. parse logs the reply, passes
 * it to CommonUtils.refreshToken and returns 0 or -1. The success, cancel and error callbacks do
 * nothing.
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

public class SaveShareTypeProvider implements JsonProvider {
  private static final String TAG = SaveShareTypeProvider.class.getSimpleName();
  String mAlbumID = "";
  String mItemID = "";
  /**
   * Sent as a decimal string, so a share type of 3 goes out as "3".
   */
  int mShareType = 0;

  public SaveShareTypeProvider(String albumId, String itemId, int shareType) {
    mAlbumID = albumId;
    mItemID = itemId;
    mShareType = shareType;
  }

  @Override
  public String getURL() {
    return UrlConfig.saveShareTypeURL();
  }

  @Override
  public String getHttpsCer() {
    return Constants.getHTTPSCrt();
  }

  @Override
  public Map<String, String> getParams() {
    Map<String, String> headers = new HashMap<>();
    // The token is read from WgUser each time getParams runs, so it belongs to whoever is signed
    // in when the request is built.
    headers.put("token", WgUser.getUser().getToken());
    headers.put("client_type", "android");
    headers.put("platform", "app");
    headers.put("albumId", mAlbumID);
    headers.put("itemId", mItemID);
    headers.put("share_type", mShareType + "");
    return headers;
  }

  @Override
  public boolean supportPost() {
    return true;
  }

  @Override
  public void onSuccess() {

  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onError(int error) {

  }

  @Override
  public int parse(JSONObject data) {
    try {
      NLog.e(TAG, "obj = %s", data.toString());
      // The token refresh runs before the result check, so it still takes effect when that check
      // then throws.
      CommonUtils.refreshToken(data);
      // Fails the parse when "result" is present but not an object
      if (data.has("result")) {
        data.getJSONObject("result");
      }
      return 0;

    } catch (JSONException ex) {
      NLog.printStackTrace(ex);
    }

    // Reached only through a JSONException.
    return -1;
  }
}
