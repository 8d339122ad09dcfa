/*
 * Requests a commodity's scheduled visibility setting and hands a PrivacyBean built from the
 * response's "result" object to a callback; it also compares a date with today at day precision.
 * The callback is invoked only from the observer's onSuccess.
 */
package com.draterex.dragon.dialog.privacy;

import android.text.TextUtils;

import com.draterex.dragon.common.CustomerUtil;
import com.draterex.dragon.userProvider.PrivacyBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import java.util.Calendar;

import org.json.JSONObject;

public class PrivacyDTO {

    public static void queryScheduleConfig(String commodityId, final CustomerUtil.CommCallback<PrivacyBean> callback) {
        // An empty or null commodityId sends no request, and the callback is never called.
        if(TextUtils.isEmpty(commodityId)) {
            return;
        }

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryScheduleConfig(commodityId)
                , new HttpObserver<JSONObject>("/dasbizoperate/api/v3/commodity/queryScheduleConfig") {
                    @Override
                    protected void onSuccess(JSONObject json) {
                        if(json == null) {
                            return;
                        }
                        // A response without "result" is dropped, and the callback is not called.
                        if(!json.has("result")) {
                            return;
                        }
                        // A wrongly typed field, such as a non-integer operateType, throws here;
                        // the exception is printed and the callback is skipped.
                        try {
                            JSONObject jsonResult = json.getJSONObject("result");
                            PrivacyBean privacyBean = new PrivacyBean();
                            if (jsonResult.has("operateType")) {
                                privacyBean.setOperateType(jsonResult.getInt("operateType"));
                            }
                            if (jsonResult.has("operateTime")) {
                                privacyBean.setOperateTime(jsonResult.getString("operateTime"));
                            }
                            // When neither key is present the callback receives null rather than
                            // an empty bean.
                            if(!jsonResult.has("operateType") && !jsonResult.has("operateTime")) {
                                privacyBean = null;
                            }
                            if(callback != null) {
                                callback.onResult(privacyBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Failures are ignored, so the callback gets no result.
                    @Override
                    protected void onFailure(ApiException ex) {
                    }
                });
    }

    /**
     * Truncates the given calendar to midnight in place, changing the caller's object, and returns
     * true when its day is today or later.
     */
    public static boolean checkTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        //获取当前时间
        Calendar nowDate = Calendar.getInstance();
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        nowDate.set(Calendar.MILLISECOND, 0);

        // E.g. on the 10th, a calendar on the 12th gives a negative difference and true, the 10th
        // gives zero and true, and the 9th gives false.
        return (nowDate.getTimeInMillis()-calendar.getTimeInMillis())<=0;
    }

}
