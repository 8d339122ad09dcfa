/*
 * Wraps three compliance requests made through the shared HttpCenter and turns each JSON reply
 * into calls on the small listener interfaces declared at the bottom. getIllegalStatus reads a
 * regulations flag and URL into an IllegalBean, and closeIllegalTips reports a close request.
 * checkImgAndMsg and checkSign share doCheckFail and doCheckSuccess, so both report through
 * ICheckImgAndMsgResult: first onFinish, then onSuccess only when a reply arrived. Every listener
 * argument may be null, and each call site checks it before use. checkImgAndMsg is the one request
 * sent without an activity.
 */
package com.elronor.wgfile.illegal;

import androidx.activity.ComponentActivity;

import com.app.framework.log.NLog;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.bean.WatermarkBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;
import com.elronor.wgfile.illegal.bean.IllegalBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IllegalRepository {

    public void getIllegalStatus(ComponentActivity attachedActivity, IGetIllegalStatusResult illegalStatusResult) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getIllegal(), attachedActivity, new HttpObserver<JSONObject>("/album/api/v1/compliance/checked") {
            @Override
            protected void onFailure(ApiException ex) {

            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    // A reply without a result object still calls back, with a fresh IllegalBean
                    // left at its field defaults, 0 and null.
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // getInt and getString throw when a key is missing or has the wrong type;
                        // the catch below then swallows it, and the listener is not called at all.
                        int regulations = result.getInt("regulations");
                        String regulationsUrl = result.getString("regulationsUrl");

                        IllegalBean illegalBean = new IllegalBean();
                        illegalBean.regulations = regulations;
                        illegalBean.regulationsUrl = regulationsUrl;

                        if (illegalStatusResult != null) {
                            illegalStatusResult.onSuccess(illegalBean);
                        }
                    } else {
                        if (illegalStatusResult != null) {
                            IllegalBean illegalBean = new IllegalBean();
                            illegalStatusResult.onSuccess(illegalBean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void closeIllegalTips(ComponentActivity attachedActivity, ICloseIllegalResult closeIllegalResult) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().closeIllegalTips(), attachedActivity, new HttpObserver<JSONObject>("/album/api/v1/compliance/alert/close") {
            @Override
            protected void onFailure(ApiException ex) {
                // Failure is only logged; the listener has no failure method, so callers hear
                // nothing when closing fails.
                closeFailTips();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                // The reply body is not read; any successful response counts as closed.
                if (closeIllegalResult != null) {
                    closeIllegalResult.onSuccess();
                }
            }
        });
    }

    private void closeFailTips() {
        NLog.e("IllegalRepository", "closeIllegalTips 失败");
    }


    public void checkImgAndMsg(CheckImgMsgBean checkImgMsgBean, ICheckImgAndMsgResult checkImgAndMsgResult) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkImgAndMsg(checkImgMsgBean), new HttpObserver<JSONObject>("/check/content/checkImgsMsg") {
            @Override
            protected void onFailure(ApiException ex) {
                doCheckFail(checkImgAndMsgResult);
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                doCheckSuccess(jsonObject, checkImgAndMsgResult);
            }
        });
    }

    /**
     * Passing true to onFinish marks a failed request; onSuccess is never called on this path, so
     * callers must not wait for it.
     */
    private void doCheckFail(ICheckImgAndMsgResult checkImgAndMsgResult) {
        if (checkImgAndMsgResult != null) {
            checkImgAndMsgResult.onFinish(true);
        }
    }

    public void checkSign(ComponentActivity attachedActivity, List<WatermarkBean> uploadBeanList, ICheckImgAndMsgResult checkImgAndMsgResult) {
        Map<String, Object> checkContent = new HashMap<>();
        // The body sent is {checkContent: {checkContentType: 2, watermark: <JSON array string>}};
        // the watermark list is serialised to a string with the shared Gson instead of being
        // nested as an object.
        checkContent.put("checkContentType", 2);
        checkContent.put("watermark", GsonFactory.getSingletonGson().toJson(uploadBeanList));

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("checkContent", checkContent);

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkSign(paramsMap), attachedActivity, new HttpObserver<JSONObject>("/commodity/api/v3/compliance/sign") {
            @Override
            protected void onFailure(ApiException ex) {
                doCheckFail(checkImgAndMsgResult);
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                doCheckSuccess(jsonObject, checkImgAndMsgResult);
            }
        });
    }


    private void doCheckSuccess(JSONObject jsonObject, ICheckImgAndMsgResult checkImgAndMsgResult) {
        // onFinish(false) fires before the reply is parsed, so a listener sees it even when
        // parsing then throws and no onSuccess follows.
        if (checkImgAndMsgResult != null) {
            checkImgAndMsgResult.onFinish(false);
        }

        try {
            if (jsonObject.has("result")) {
                JSONObject result = jsonObject.getJSONObject("result");
                int state = result.getInt("state");

                if (checkImgAndMsgResult != null) {
                    checkImgAndMsgResult.onSuccess(state, result);
                }
            } else {
                if (checkImgAndMsgResult != null) {
                    // With no result object the listener gets state 0 and a null JSON, so
                    // onSuccess implementations must handle a null second argument.
                    checkImgAndMsgResult.onSuccess(0, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IGetIllegalStatusResult {
        void onSuccess(IllegalBean illegalBean);
    }

    public interface ICloseIllegalResult {
        void onSuccess();
    }

    /**
     * For checkImgAndMsg and checkSign, onFinish is called once per reply, with true on failure
     * and false on success; on success it is followed by onSuccess when parsing works.
     */
    public interface ICheckImgAndMsgResult {
        void onFinish(boolean failed);

        void onSuccess(int state, JSONObject jsonObject);
    }

}
