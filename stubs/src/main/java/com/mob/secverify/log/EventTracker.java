// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify.log;

/** Records the steps of a verification (operator, app id, event[, value]) to the SDK log. */
public class EventTracker {
    public void track(String operator, String appId, String event) {
        LogManager.getInstance().log("[SecPure][event] %s %s %s", operator, appId, event);
    }

    public void track(String operator, String appId, String event, String value) {
        LogManager.getInstance().log("[SecPure][event] %s %s %s=%s", operator, appId, event, value);
    }

    public void trackValue(String operator, String appId, String event, String value) {
        track(operator, appId, event, value);
    }

    public void onEvent(String operator, String appId, String event) {
        track(operator, appId, event);
    }

    public void onTimedEvent(String operator, String appId, String event, String duration) {
        track(operator, appId, event, duration);
    }
}
