// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

/** Connection and login-state events; every method is optional. */
public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
    }
}
