/*
 * Declares push actions: badge count, log upload, alias removal, routing by action type, and
 * acknowledgement by trace id.
 */
package com.elronor.shadow.service;

import android.content.Context;

public interface IPushService {
    void shortcutBadger(int count);
    void uploadLogFile(String logFileLocald);
    //删除用户唯一标识
    void deleteAlias();

    void intentByAction(Context context, int type, String path);

    void handleSensorsFocusPushMessage(Context context, Object msg);
    //ACK消息推送成功
    void pushLogAck(String traceId);

    void refreshAuthResourceList();
}
