/*
 * Contract for sending named JSON events, registering common properties and starting the analytics
 * SDK.
 */
package com.draterex.dragon.statistic;

import android.app.Activity;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public interface SaStatistic {

    void track(String eventName, JSONObject jsonObject);

    void setCommonProperty(JSONObject jsonObject);

    void initSensorsDataAPI(SSLSocketFactory SF, Activity activity);
}
