/*
 * Sends a request to set or clear an album's top flag and broadcasts the outcome. parse fills one
 * shared ServiceStatus with errcode, a message and an optional status. onSuccess, onCancel or
 * onError then set mSubscriberStatus and publish that same object on NotificationCenter under
 * "NOTIF_SET_ALBUM_TOP", before calling the optional callback.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.shadow.callback.OnSetAlbumTopCallback;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTopAlbumProvider implements JsonProvider {
  private static final String TAG = SetTopAlbumProvider.class.getSimpleName();
  /**
   * One instance is reused, so values written by parse are still there in later callbacks, and
   * every subscriber receives this same object.
   */
  private ServiceStatus mStatus = new ServiceStatus();
  private String mAlbumID;
  private boolean mTop;
  private OnSetAlbumTopCallback onSetAlbumTopCallback;

  public void setOnSetAlbumTopCallback(OnSetAlbumTopCallback onSetAlbumTopCallback) {
    this.onSetAlbumTopCallback = onSetAlbumTopCallback;
  }

  public SetTopAlbumProvider(String goodID, boolean top) {
    mAlbumID = goodID;
    mTop = top;
  }

  @Override
  public String getURL() {
    return UrlConfig.getAlbumSetTopURL();
  }

  @Override
  public String getHttpsCer() {
    return Constants.getHTTPSCrt();
  }

  @Override
  public Map<String, String> getParams() {
    Map<String, String> params = new HashMap<>();
    params.put("token", WgUser.getUser().getToken());
    params.put("client_type", "android");
    params.put("platform", "app");
    params.put("albumId", mAlbumID);
    // String.valueOf sends "true" or "false".
    params.put("top", String.valueOf(mTop));
    return params;
  }

  @Override
  public boolean supportPost() {
    return true;
  }

  @Override
  public void onSuccess() {
    // A transport success still counts as FAIL when the parsed errcode is nonzero. mErrCode is an
    // int with a default of 0, so if parse never set it the result counts as SUCCESS.
    if (mStatus.mErrCode == 0) {
      mStatus.mSubscriberStatus = ServiceStatus.SUCCESS;
      // id is set only on success.
      mStatus.id = mAlbumID;
    } else {
      mStatus.mSubscriberStatus = ServiceStatus.FAIL;
    }
    NotificationCenter.defaultCenter().publish("NOTIF_SET_ALBUM_TOP", mStatus);
    if (onSetAlbumTopCallback != null) {
      // The callback's onSuccess runs even when the status was set to FAIL.
      onSetAlbumTopCallback.onSuccess();
    }
  }

  @Override
  public void onCancel() {
    mStatus.mSubscriberStatus = ServiceStatus.CANCEL;
    // The message depends on mTop: true picks the text for a failed un-pin, false the text for a
    // failed pin.
    if (mTop) {
      mStatus.mErrMsg = "取消置顶失败，请重试";
    } else {
      mStatus.mErrMsg = "置顶失败，请重试";
    }
    NotificationCenter.defaultCenter().publish("NOTIF_SET_ALBUM_TOP", mStatus);
    if (onSetAlbumTopCallback != null) {
      onSetAlbumTopCallback.onCancel();
    }
  }

  @Override
  public void onError(int i) {
    mStatus.mSubscriberStatus = ServiceStatus.FAIL;
    if (mTop) {
      mStatus.mErrMsg = "取消置顶失败，请重试";
    } else {
      mStatus.mErrMsg = "置顶失败，请重试";
    }
    NotificationCenter.defaultCenter().publish("NOTIF_SET_ALBUM_TOP", mStatus);
    if (onSetAlbumTopCallback != null) {
      onSetAlbumTopCallback.onFail(mStatus.mErrMsg);
    }
  }

  @Override
  public int parse(JSONObject data) {
    try {
      NLog.e(TAG, "obj = %s", data.toString());
      // getInt throws when "errcode" is missing, which skips refreshToken and returns -1.
      mStatus.mErrCode = data.getInt("errcode");
      mStatus.mErrMsg = mTop ? "已取消星标" : "已设为星标";
      if (data.has("status")) {
        mStatus.mStatus = data.getInt("status");
      }

      CommonUtils.refreshToken(data);

      return 0;

    } catch (JSONException ex) {
      NLog.printStackTrace(ex);
    }

    return -1;
  }
}
