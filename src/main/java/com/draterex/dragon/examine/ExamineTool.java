/*
 * Works out whether automatic sharing is on and stores the answer in preferences under keys
 * prefixed with the current user's token, so each user has their own value. getExamineState() only
 * reads the stored flag. initExamineState() decides whether the flag has to be refreshed and, for
 * the matching ROMs, starts the server request. The request's callback writes both the switch and
 * the "already requested" marker, so later inits can skip the network.
 */
package com.draterex.dragon.examine;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.RomProvider;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.wg.live.view.utils.CommCallBack;

import org.json.JSONObject;

public class ExamineTool {
    public static final String AUTOMATIC_SHARE_SWITCH = "AUTOMATIC_SHARE_SWITCH";
    public static final String AUTOMATIC_SHARE_SWITCH_REQ_STATE = "AUTOMATIC_SHARE_SWITCH_REQ_STATE";
    public static final String TAG = "ExamineTool";

    /**
     * Defaults to true when nothing has been stored yet for this user, so sharing counts as on
     * until a server answer turns it off.
     */
    public static boolean getExamineState() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), getKey(AUTOMATIC_SHARE_SWITCH), true);
    }

    /**
     * Prefixes the pref name with the user token; if the token is null, string concatenation makes
     * the prefix the text "null".
     */
    private static String getKey(String key) {
        return WgUser.getUser().getToken() + key;
    }

    public static void initExamineState() {
        try {
            boolean state0 = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), getKey(AUTOMATIC_SHARE_SWITCH), true);
            boolean state1 = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), getKey(AUTOMATIC_SHARE_SWITCH_REQ_STATE), false);
            // Skips only when an answer was already fetched and it was true; a stored false answer
            // sends the request again on every init.
            if (state1 && state0) {
                return;
            }

            // Devices outside the ROM checks get true without setting the request marker, so this
            // branch simply runs again on the next init.
            if (!isOPPOPhone()) {
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), getKey(AUTOMATIC_SHARE_SWITCH), true);
                return;
            }

            // Asynchronous: the try/catch here only covers starting the request, not the later
            // callback that saves the result.
            getExamineState(new CommCallBack<Boolean>() {
                @Override
                public void result(Boolean aBoolean) {
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), getKey(AUTOMATIC_SHARE_SWITCH), aBoolean);
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), getKey(AUTOMATIC_SHARE_SWITCH_REQ_STATE), true);
                }
            });
        } catch (Exception e) {
            NLog.e(TAG, e.getMessage());
        }
    }

    private static boolean isOPPOPhone() {
        if (RomProvider.isOppo()) {
            return true;
        }
        if (RomProvider.isOnePlus()) {
            return true;
        }
        if (RomProvider.isRealMe()) {
            return true;
        }
        return false;
    }

    /**
     * On failure only a log line is written and nothing is stored, so the next initExamineState()
     * tries again.
     */
    private static void getExamineState(CommCallBack<Boolean> callBack) {
        HttpCenter.getInstance()
                .request(HttpCenter.getInstance().getApi().getOneClickMomentsContion(), new HttpObserver<JSONObject>("/album/api/v1/user/relation/getOneClickMomentsContion") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e(TAG, e.toString());
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        try {
                            if (!jsonObject.has("result")) {
                                return;
                            }

                            // optBoolean yields false when "result" is not a boolean or a
                            // "true"/"false" string; a missing key already returned above without
                            // calling back.
                            boolean result = jsonObject.optBoolean("result");

                            if (callBack != null) {
                                callBack.result(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
