// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
// There is no push service: the config is kept and the badge calls only answer.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private final V2TIMManager im;
    V2TIMOfflinePushConfig config;
    int backgroundUnreadCount;

    V2TIMOfflinePushManager(V2TIMManager im) {
        this.im = im;
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (im.getLoginUser() == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        this.config = config;
        V2TIMManager.succeed(callback);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        backgroundUnreadCount = unreadCount;
        V2TIMManager.succeed(callback);
    }

    public void doForeground(V2TIMCallback callback) {
        backgroundUnreadCount = 0;
        V2TIMManager.succeed(callback);
    }
}
